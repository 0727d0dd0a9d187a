/*
 * Shows a sprite's frames as a looping animation in a fixed-size window, with a slider that sets
 * the playback rate. On the first paint, each frame's layers are drawn into an off-screen image
 * using the editor's edit pane and its current edit palette. A background thread then cycles those
 * images into a label until the window is hidden. The slider is read directly by that thread on
 * every step, and its change listener only keeps the numeric readout in step.
 */
package org.obtabex.gbaspriteeditor.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

public
class
	GBAAnimationPreviewFrame
extends
	JFrame
implements
	ChangeListener,
	Runnable
{
	/**
	 * Editor that owns the edit pane and palette used to render the frames.
	 */
	protected
	GBASpriteEditorFunctions
		frame;

	protected
	GBASprite
		animSprite;

	/**
	 * Created in the constructor but started only once, from the first paint, after the frame
	 * images exist.
	 */
	protected
	Thread
		animThread;

	protected
	JLabel
		animationJL;

	protected
	JSlider
		framesPerSecondJS;

	protected
	JLabel
		framesPerSecondValueJL;

	/**
	 * Stays null until the first paint, which both fills it and starts the animation thread.
	 */
	protected
	Image[]
		frames;

	/**
	 * Index of the next image to show; wraps back to zero after the last frame.
	 */
	protected
	int
		frameIndex;

public
	GBAAnimationPreviewFrame
		(GBASpriteEditorFunctions	frame,
		 GBASprite 					animSprite)
	{
	super(animSprite.getName()+" preview");

	setResizable(false);
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	this.frame = frame;
	this.animSprite = animSprite;

	animationJL = new JLabel();
	animationJL.setHorizontalAlignment(JLabel.CENTER);
	animationJL.setPreferredSize(new Dimension(animSprite.getWidth(), animSprite.getHeight()));

	JPanel bevelPanel = new JPanel(new BorderLayout());
	bevelPanel.setBackground(Color.darkGray);
	bevelPanel.add(Box.createVerticalStrut(25), BorderLayout.NORTH);
	bevelPanel.add(Box.createVerticalStrut(25), BorderLayout.SOUTH);
	bevelPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	bevelPanel.add(animationJL, BorderLayout.CENTER);

	JPanel middlePanel = new JPanel(new BorderLayout());
	middlePanel.add(bevelPanel, BorderLayout.NORTH);

	JPanel outerPanel = new JPanel(new BorderLayout());
	outerPanel.add(middlePanel, BorderLayout.CENTER);

	getContentPane().add(outerPanel);

	JPanel strutPanel = new JPanel(new BorderLayout());
	strutPanel.add(Box.createHorizontalStrut(25), BorderLayout.WEST);
	strutPanel.add(Box.createHorizontalStrut(25), BorderLayout.EAST);
	strutPanel.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);

	middlePanel.add(strutPanel, BorderLayout.SOUTH);

	framesPerSecondValueJL = new JLabel();

	framesPerSecondJS = new JSlider(0, 50);
	framesPerSecondJS.addChangeListener(this);
	// Setting the value after registering the listener fires stateChanged, so the readout shows 5
	// from the start.
	framesPerSecondJS.setValue(5);

	JPanel sliderPanel = new JPanel(new BorderLayout());
	sliderPanel.add(framesPerSecondJS, BorderLayout.CENTER);

	strutPanel.add(sliderPanel, BorderLayout.CENTER);

	Font font = new Font("Arial", Font.PLAIN, 10);

	JPanel labelPanel = new JPanel(new BorderLayout());
	labelPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);

	sliderPanel.add(labelPanel, BorderLayout.NORTH);

	JLabel fpsLabel = new JLabel("Frames per second");
	fpsLabel.setFont(font);
	labelPanel.add(fpsLabel, BorderLayout.WEST);

	framesPerSecondValueJL.setHorizontalAlignment(JLabel.RIGHT);
	framesPerSecondValueJL.setFont(font);
	framesPerSecondValueJL.setPreferredSize(new Dimension(30, 15));
	labelPanel.add(framesPerSecondValueJL, BorderLayout.EAST);

	animThread = new Thread(this);

	pack();
	}

public
void
	paint
		(Graphics graphics)
	{
	// Frames are rendered once, on the first paint, then the animation starts
	if (frames == null)
		{
		// Rendering waits until paint because AWT's createImage needs the window to be
		// displayable, which it is by the time it paints.
		frames = new Image[animSprite.countFrames()];

		for (int i = 0; i < frames.length; i++)
			{
			frames[i] = createImage(animSprite.getWidth(), animSprite.getHeight());

			Graphics frameGraphics = frames[i].getGraphics();
			frameGraphics.setColor(Color.darkGray);
			frameGraphics.fillRect(0, 0, animSprite.getWidth(), animSprite.getHeight());

			GBALayer[] allLayers = animSprite.getFrame(i).getAllLayers();

			// The palette is read once here, so later palette edits are not reflected in an open
			// preview.
			frame.soEditPane.drawLayers(frameGraphics, allLayers, frame.getPalettePane().getEditPalette(), 1);
			}

		animThread.start();
		}

	super.paint(graphics);
	}

public
void
	run
		()
	{
	// The thread ends on its own once the window is hidden or disposed.
	while (isVisible())
		{
		animationJL.setIcon(new ImageIcon(frames[frameIndex]));
		animationJL.repaint();

		// With 3 frames the index runs 0, 1, 2, 0 and so on.
		frameIndex = (frameIndex + 1) % frames.length;

		try
			{
			// A rate of zero pauses the animation
			while ((framesPerSecondJS.getValue() == 0) && isVisible()) ;
			// The delay is 1000 ms divided by the rate, so 5 fps gives 200 ms. The max call keeps
			// a rate of zero from dividing by zero.
			Thread.sleep(1000 / Math.max(framesPerSecondJS.getValue(), 1));
			while ((framesPerSecondJS.getValue() == 0) && isVisible()) ;
			}

		catch (InterruptedException e) { }
		}
	}

public
void
	stateChanged
		(ChangeEvent event)
	{
	// Updates only the readout text; the thread picks up the new rate on its next step.
	framesPerSecondValueJL.setText(framesPerSecondJS.getValue()+"");
	}

}
