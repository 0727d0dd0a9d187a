/*
 * Base class for the editor's modal-style option dialogs. Each pane wraps itself in an outer panel
 * with a separator and a Cancel/Done button row, and it shows that outer panel inside its own
 * JDialog. A subclass builds its fields and overrides openPreferenceDialog to fill them before
 * calling this version, which packs the dialog, centres it and shows it. Button clicks and the
 * window's close box both go through actionPerformed, which calls the subclass's cancel or done
 * and then informs the listener.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

public abstract class GBAPreferencePane extends JPanel implements ActionListener, WindowListener
{
	/**
	 * Fixed widths that subclasses apply to their label and input columns, so the rows line up.
	 */
	public static final int LABEL_WIDTH = 150;
	public static final int CONTENT_WIDTH = 250;
	
	protected GBASpriteEditorFunctions frame;
	protected GBAPreferencePaneListener listener;
	protected JDialog preferenceDialog;
	/**
	 * Tracks which pane's outer panel is in the dialog's content pane, so it can be taken out
	 * before the panel is shown again.
	 */
	protected GBAPreferencePane currentPane;
	protected JPanel preferenceOuterJP;
	protected JButton cancelJB;
	protected JButton doneJB;
	
	public GBAPreferencePane(GBASpriteEditorFunctions frame)
	{
		this.frame = frame;
		// preferenceDialog is an instance field, so it is still null at this point and every pane
		// gets its own dialog.
		if(preferenceDialog == null)
		{
			preferenceDialog = new JDialog();
			preferenceDialog.addWindowListener(this);
			preferenceDialog.setResizable(false);
		}
		preferenceOuterJP = new JPanel(new BorderLayout());
		
		cancelJB = new JButton("Cancel");
		cancelJB.addActionListener(this);
		doneJB = new JButton("Done");
		doneJB.addActionListener(this);
		
		JPanel buttonJP = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttonJP.add(cancelJB);
		buttonJP.add(doneJB);
		JPanel actionJP = new JPanel(new BorderLayout());
		actionJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
		actionJP.add(new JSeparator(), BorderLayout.CENTER);
		actionJP.add(buttonJP, BorderLayout.SOUTH);
		preferenceOuterJP.add(actionJP, BorderLayout.SOUTH);
		// The pane itself fills the CENTER above the buttons, so the subclass content set up after
		// super() appears there.
		preferenceOuterJP.add(this, BorderLayout.CENTER);
	}
	
	/**
	 * Must be called after the subclass has filled its fields, because the pack below sizes the
	 * dialog from their current preferred sizes.
	 */
	public JDialog openPreferenceDialog(GBAPreferencePaneListener listener)
	{
		if(currentPane != null)
		{
			preferenceDialog.getContentPane().remove(currentPane.preferenceOuterJP);
		}
		currentPane = this;
		preferenceDialog.getContentPane().add(preferenceOuterJP, BorderLayout.CENTER);
		preferenceDialog.getContentPane().validate();
		preferenceDialog.getContentPane().repaint();
		
		this.listener = listener;
		int screenWidth = getToolkit().getScreenSize().width;
		int screenHeight = getToolkit().getScreenSize().height;
		// The pane is removed and re-added to its own outer panel before packing, so the pack uses
		// the current layout.
		preferenceOuterJP.remove(this);
		preferenceOuterJP.add(this, BorderLayout.CENTER);
		preferenceDialog.pack();
		validate();
		repaint();
		// Centres the dialog on the screen. For example, a 1920×1080 screen and a 400×200 dialog
		// give the location (760, 440).
		preferenceDialog.setLocation((screenWidth - preferenceDialog.getSize().width) / 2, (screenHeight - preferenceDialog.getSize().height) / 2);
		preferenceDialog.setVisible(true);
		return preferenceDialog;
	}
	
	public abstract boolean done();
	
	public abstract boolean cancel();
	
	public void closePreferenceDialog()
	{
		preferenceDialog.setVisible(false);
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// The short-circuit order means cancel() runs only for the Cancel button, and the listener
		// hears of it only when cancel() returns true and a listener was given.
		if(evt.getSource() == cancelJB && cancel() && listener != null)
		{
			listener.preferencePaneCancel(this);
		}
		// A done() that returns false leaves the dialog as its subclass left it and suppresses
		// preferencePaneDone.
		if(evt.getSource() == doneJB && done() && listener != null)
		{
			listener.preferencePaneDone(this);
		}
	}
	
	public void windowActivated(WindowEvent evt)
	{
		
	}
	
	public void windowClosed(WindowEvent evt)
	{
		
	}
	
	public void windowClosing(WindowEvent evt)
	{
		// Closing the window is handled as a Cancel click by sending a synthetic event whose
		// source is cancelJB.
		actionPerformed(new ActionEvent(cancelJB, ActionEvent.ACTION_PERFORMED, cancelJB.getText()));
	}
	
	public void windowDeactivated(WindowEvent evt)
	{
		
	}
	
	public void windowDeiconified(WindowEvent evt)
	{
		
	}
	
	public void windowIconified(WindowEvent evt)
	{
		
	}
	
	public void windowOpened(WindowEvent evt)
	{
		
	}
}
