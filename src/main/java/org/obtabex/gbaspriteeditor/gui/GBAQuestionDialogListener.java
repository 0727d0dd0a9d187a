/*
 * Receives the answer to a question, identified by the ID passed to askQuestion.
 */
package org.obtabex.gbaspriteeditor.gui;

public
interface
	GBAQuestionDialogListener
{

public
void
	promptClosed
		(int 		questionID,
		 boolean 	yesOK);
}
