/*
 * Lets the user rename the layer being edited in the editors' layers pane. The name field is
 * filled from that layer when the dialog opens, and Done writes the field's raw text back to it
 * and refreshes the layer list.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

public class GBALayerPreferencePane extends GBAPreferencePane
{
	protected JTextField nameJTF;
	
	public GBALayerPreferencePane(GBASpriteEditorFunctions frame)
	{
		super(frame);
		setLayout(new BorderLayout());
		JLabel nameJL = new JLabel("Layer name");
		nameJL.setPreferredSize(new Dimension(LABEL_WIDTH, nameJL.getPreferredSize().height));
        nameJTF = new JTextField();
        nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, nameJTF.getPreferredSize().height));
        JPanel nameJP = new JPanel(new BorderLayout());
        nameJP.add(nameJL, BorderLayout.WEST);
        nameJP.add(nameJTF, BorderLayout.EAST);
        JPanel paneJP = new JPanel(new BorderLayout());
        paneJP.add(nameJP, BorderLayout.CENTER);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        paneJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        paneJP.add(nameJP, BorderLayout.CENTER);
        add(paneJP, BorderLayout.NORTH);
	}
	
	public JDialog openPreferenceDialog(GBAPreferencePaneListener listener)
	{
		preferenceDialog.setTitle("Layer preferences");
		// The field is refilled on every open, so text typed before a Cancel does not carry over
		// to the next open.
		nameJTF.setText(frame.getLayersPane().getEditLayer().getName());
		return super.openPreferenceDialog(listener);
	}
	
	/**
	 * Stores the text without trimming it, closes the dialog and returns true so the base class
	 * notifies the listener.
	 */
	public boolean done()
	{
		frame.getLayersPane().getEditLayer().setName(nameJTF.getText());
		frame.getLayersPane().updateLayers();
		closePreferenceDialog();
		return true;
	}
	
	public boolean cancel()
	{
		closePreferenceDialog();
		return true;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		super.actionPerformed(evt);
	}
}
