/*
 * Provides a fixed-size, non-resizable dialog with an icon on the left, four text lines, and a
 * right-aligned button row. Subclasses fill the button row and override the listener methods,
 * which are empty here. openDialog spreads newline-separated text across the lines, centres the
 * text block and the window on the screen, and shows the dialog.
 */
package org.obtabex.gbaspriteeditor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract
class
	GBADialog
extends
	JDialog
implements
	ActionListener,
	WindowListener
{
	/**
	 * There are four line slots, and their count drives both the grid layout and the vertical
	 * centring of the text.
	 */
	protected
	JLabel[]
		textJL;

	/**
	 * Subclasses add their buttons here after calling this constructor.
	 */
	protected
	JPanel
		buttonsJP;

public
	GBADialog
		(ImageIcon icon)
	{
	addWindowListener(this);
	setSize(new Dimension(375,150));
	setResizable(false);

	JLabel iconLabel = new JLabel(icon);
	iconLabel.setPreferredSize(new Dimension(120, 0));
	iconLabel.setHorizontalAlignment(JLabel.CENTER);
	iconLabel.setVerticalAlignment(JLabel.TOP);

	textJL = new JLabel[4];

	JPanel textPanel = new JPanel(new GridLayout(textJL.length, 1));

	Font font = new Font("Arial", Font.PLAIN, 12);

	for (int i = 0; i < textJL.length; i++)
		{
		textJL[i] = new JLabel();
		textJL[i].setFont(font);
		textPanel.add(textJL[i]);
		}

	JPanel innerPanel = new JPanel(new BorderLayout());
	innerPanel.add(Box.createHorizontalStrut(10), BorderLayout.NORTH);
	innerPanel.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
	innerPanel.add(textPanel, BorderLayout.CENTER);

	buttonsJP = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
	innerPanel.add(buttonsJP, BorderLayout.SOUTH);

	JPanel outerPanel = new JPanel(new BorderLayout());
	outerPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
	outerPanel.add(iconLabel, BorderLayout.WEST);
	outerPanel.add(innerPanel, BorderLayout.CENTER);

	getContentPane().add(outerPanel);
	}

public
void
	openDialog
		(String title, String text)
	{
	setTitle(title);

	// StringTokenizer skips empty tokens, so blank lines in the text take up no slot.
	StringTokenizer textTok = new StringTokenizer(text, "\n", false);

	// Centre the lines vertically among the labels
	int i = (textJL.length - textTok.countTokens()) / 2;

	// Clears the slots above the text so that earlier messages do not linger.
	for (int j = 0	; j < i ; j++)
		textJL[j].setText("");

	while (textTok.hasMoreTokens())
		textJL[i++].setText(textTok.nextToken());

	// Clears the slots below the text for the same reason.
	for (int j = i ; j < textJL.length ; j++)
		textJL[j].setText("");

	int width 	= getToolkit().getScreenSize().width,
	    height	= getToolkit().getScreenSize().height;

	setLocation(
		(width - getSize().width) / 2,
		(height - getSize().height) / 2);

	// Revalidating and repainting are needed because the dialog is reused, and the label texts
	// change between showings.
	getContentPane().validate();
	getContentPane().repaint();
	setVisible(true);
	}

/**
 * Left empty so that subclasses can react to their own buttons.
 */
public
void
	actionPerformed
		(ActionEvent event)
	{
	}

public
void
	windowActivated
		(WindowEvent event)
	{
	}

public
void
	windowClosed
		(WindowEvent event)
	{
	}

public
void
	windowDeactivated
		(WindowEvent event)
	{
	}

/**
 * Left empty; subclasses decide what closing the window means.
 */
public
void
	windowClosing
		(WindowEvent event)
	{
	}

public
void
	windowDeiconified
		(WindowEvent event)
	{
	}

public
void
	windowIconified
		(WindowEvent event)
	{
	}

public
void
	windowOpened
		(WindowEvent event)
	{
	}

}
