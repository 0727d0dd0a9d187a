/*
 * Replaces one palette colour index with another in the edited layer, or in every layer of the
 * edited frame. The user picks a source colour in one palette view and a target colour in another,
 * and a checkbox chooses the scope. Both views are loaded from the main palette pane on every
 * open, and Done applies the replacement and then refreshes the frames and edit views.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.gui.editpanes.GBAPalettePane;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;

public class GBAReplaceColorPane extends GBAPreferencePane
{
	protected GBAPalettePane fromPalette;
	protected GBAPalettePane toPalette;
	protected JCheckBox replaceForAllLayers;
	
	public GBAReplaceColorPane(GBASpriteEditorFunctions frame)
	{
		super(frame);
		setLayout(new BorderLayout());
		JPanel allPalettesJP = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// These two views are separate from the main palette pane, so the selections made here do
		// not change the main pane's edit colour.
		fromPalette = new GBAPalettePane(12, 16);
		toPalette = new GBAPalettePane(12, 16);
		
		JPanel replaceJP = new JPanel(new BorderLayout());
		replaceJP.add(new JLabel("Replace..."), BorderLayout.NORTH);
		JScrollPane replaceJSP = new JScrollPane(fromPalette);
		replaceJSP.getViewport().setBackground(Color.LIGHT_GRAY);
		replaceJSP.setPreferredSize(new Dimension(215, 100));
		replaceJP.add(replaceJSP, BorderLayout.CENTER);
		allPalettesJP.add(replaceJP);
		
		JPanel withJP = new JPanel(new BorderLayout());
		withJP.add(new JLabel("with..."), BorderLayout.NORTH);
		JScrollPane withJSP = new JScrollPane(toPalette);
		withJSP.getViewport().setBackground(Color.LIGHT_GRAY);
		withJSP.setPreferredSize(new Dimension(215, 100));
		withJP.add(withJSP, BorderLayout.CENTER);
		allPalettesJP.add(withJP);
		
		add(allPalettesJP, BorderLayout.NORTH);
		
		replaceForAllLayers = new JCheckBox("Replace color in all layers");
		JPanel allColorsJP = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		allColorsJP.add(replaceForAllLayers);
		add(allColorsJP, BorderLayout.SOUTH);
	}
	
	public JDialog openPreferenceDialog(GBAPreferencePaneListener listener)
	{
		preferenceDialog.setTitle("Replace color");
		
		// Both views start on the current palette and edit colour, so the source and target
		// indexes begin equal until the user changes one of them.
		fromPalette.setEditPalette(frame.getPalettePane().getEditPalette());
		fromPalette.setEditColor(frame.getPalettePane().getEditColor(), frame.getPalettePane().getEditColorIndex());
		toPalette.setEditPalette(frame.getPalettePane().getEditPalette());
		toPalette.setEditColor(frame.getPalettePane().getEditColor(), frame.getPalettePane().getEditColorIndex());
		
		return super.openPreferenceDialog(listener);
	}
	
	/**
	 * Only the selected colour indexes are passed to replaceColor; the colour values themselves
	 * are not used here.
	 */
	public boolean done()
	{
		if(replaceForAllLayers.isSelected())
		{
			// The layer list comes from the frames pane's edit frame, so the checkbox reaches
			// every layer of the frame being edited.
			GBALayer layers[] = frame.getFramesPane().getEditFrame().getAllLayers();
			for(int i = 0; i < layers.length; i++)
			{
				layers[i].replaceColor(fromPalette.getEditColorIndex(), toPalette.getEditColorIndex());
			}
		}
		else
		{
			// Without the checkbox, only the layer currently selected in the layers pane is
			// changed.
			frame.getLayersPane().getEditLayer().replaceColor(fromPalette.getEditColorIndex(), toPalette.getEditColorIndex());
		}
		closePreferenceDialog();
		// The frames pane and the edit pane are refreshed after the change so they display the
		// replaced colour.
		frame.getFramesPane().updateFrames();
		frame.getEditPane().updatePane();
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
