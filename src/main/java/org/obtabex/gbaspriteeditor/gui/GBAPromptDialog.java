/*
 * Shows a reusable message dialog with an exclamation icon and a single Done button, which only
 * hides it.
 */
package org.obtabex.gbaspriteeditor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public
class
	GBAPromptDialog
extends
	GBADialog
implements
	ActionListener,
	WindowListener
{
	protected
	JButton
		doneJB;

public
	GBAPromptDialog
		()
	{
	super(new ImageIcon(GBAPromptDialog.class.getResource("exclamationmark.png")));

	doneJB = new JButton("Done");
	doneJB.addActionListener(this);

	buttonsJP.add(doneJB);
	}

public
void
	prompt
		(String title, String text)
	{
	super.openDialog(title, text);
	}


public
void
	actionPerformed
		(ActionEvent event)
	{
	setVisible(false);
	}

public
void
	windowClosing
		(WindowEvent event)
	{
	// Closing the window behaves exactly like pressing Done.
	actionPerformed(new ActionEvent(doneJB, ActionEvent.ACTION_PERFORMED, doneJB.getText()));
	}

}
