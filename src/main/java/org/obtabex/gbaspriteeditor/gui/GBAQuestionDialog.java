/*
 * Shows a reusable yes/no dialog. askQuestion records a listener and a question ID, and when
 * either button is pressed, the dialog hides and reports the ID and whether the answer was Yes.
 * The listener and ID are then cleared, so each answer reaches exactly one caller, and askQuestion
 * must run before any button press.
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
	GBAQuestionDialog
extends
	GBADialog
implements
	ActionListener,
	WindowListener
{
	protected
	JButton
		yesJB,
		noJB;

	protected
	GBAQuestionDialogListener
		currentListener;

	protected
	Integer
		questionID;


public
	GBAQuestionDialog
		()
	{
	super(new ImageIcon(GBAQuestionDialog.class.getResource("questionmark.png")));

	yesJB = new JButton("Yes");
	yesJB.addActionListener(this);

	noJB = new JButton("No");
	noJB.addActionListener(this);

	// No is added first, so in the right-aligned row Yes sits at the far right.
	buttonsJP.add(noJB);
	buttonsJP.add(yesJB);
	}

public
void
	askQuestion
		(String 				title,
		 String 				text,
		 GBAQuestionDialogListener 	listener,
		 int 					questionID)
	{
	this.questionID = new Integer(questionID);
	this.currentListener = listener;
	super.openDialog(title, text);
	}


public
void
	actionPerformed
		(ActionEvent event)
	{
	setVisible(false);
	// Any source other than yesJB, including the synthetic event from closing the window, counts
	// as No.
	currentListener.promptClosed(questionID.intValue(), event.getSource() == yesJB);

	currentListener = null;
	questionID = null;
	}

public
void
	windowClosing
		(WindowEvent event)
	{
	// Closing the window answers No.
	actionPerformed(new ActionEvent(noJB, ActionEvent.ACTION_PERFORMED, noJB.getText()));
	}

}
