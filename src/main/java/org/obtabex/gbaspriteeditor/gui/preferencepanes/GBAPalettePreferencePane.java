/*
 * Edits the name and colour count of a palette in one dialog with two labelled rows. updatePane
 * prepares it for a new palette, with a default name and an enabled colour-count choice.
 * openPreferenceDialog instead loads the palette being edited and locks the colour count. Done
 * writes only the name back and then asks the frame to refresh its palette list.
 */
package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

public class GBAPalettePreferencePane extends GBAPreferencePane {
    public static final String COLOR_PALETTE_256 = "256 color palette";
    public static final String COLOR_PALETTE_16 = "16 color palette";
    protected JTextField nameJTF;
    /**
     * Holds exactly the two constant strings below, and getTotalColors relies on receiving one of
     * these same instances back.
     */
    protected JComboBox noPaletteColorsJCB;

    public GBAPalettePreferencePane(GBASpriteEditorFunctions frame) {
        super(frame);
        setLayout(new BorderLayout());
        JLabel nameJL = new JLabel("Palette name");
        nameJL.setPreferredSize(new Dimension(LABEL_WIDTH, nameJL.getPreferredSize().height));
        nameJTF = new JTextField();
        nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, nameJTF.getPreferredSize().height));
        JPanel nameJP = new JPanel(new BorderLayout());
        nameJP.add(nameJL, BorderLayout.WEST);
        nameJP.add(nameJTF, BorderLayout.EAST);


        JLabel noPaletteColorsJL = new JLabel("Total palette colors");
        noPaletteColorsJL.setPreferredSize(new Dimension(LABEL_WIDTH, noPaletteColorsJL.getPreferredSize().height));
        noPaletteColorsJCB = new JComboBox<>();
        noPaletteColorsJCB.addItem(COLOR_PALETTE_256);
        noPaletteColorsJCB.addItem(COLOR_PALETTE_16);
        noPaletteColorsJCB.setPreferredSize(new Dimension(CONTENT_WIDTH, noPaletteColorsJCB.getPreferredSize().height));
        JPanel noPaletteColorsJP = new JPanel(new BorderLayout());
        // The strut sits above the colour-count row inside nameJP's SOUTH slot, which puts a
        // 10-pixel gap between the name row and the colour-count row.
        noPaletteColorsJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        noPaletteColorsJP.add(noPaletteColorsJL, BorderLayout.WEST);
        noPaletteColorsJP.add(noPaletteColorsJCB, BorderLayout.EAST);
        nameJP.add(noPaletteColorsJP, BorderLayout.SOUTH);

        JPanel paneJP = new JPanel(new BorderLayout());
        paneJP.add(nameJP, BorderLayout.CENTER);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        paneJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        add(paneJP, BorderLayout.NORTH);
    }

    /**
     * Resets the pane for a fresh palette, unlike openPreferenceDialog, which loads an existing
     * one.
     */
    public void updatePane() {
        nameJTF.setText("UntitledPalette1");
        noPaletteColorsJCB.setEnabled(true);
    }

    public JDialog openPreferenceDialog(GBAPreferencePaneListener listener) {
        preferenceDialog.setTitle("Palette preferences");
        nameJTF.setText(frame.getPalettePane().getEditPalette().getName());
        // Any colour count other than 256 is shown as the 16-colour entry; a palette with 32
        // colours, for example, would display "16 color palette".
        if (frame.getPalettePane().getEditPalette().getTotalColors() == 256) {
            noPaletteColorsJCB.setSelectedItem(COLOR_PALETTE_256);
        } else {
            noPaletteColorsJCB.setSelectedItem(COLOR_PALETTE_16);
        }
        // The choice is disabled for an existing palette, so this dialog can rename a palette but
        // not resize it.
        noPaletteColorsJCB.setEnabled(false);
        return super.openPreferenceDialog(listener);
    }

    public String getPaletteName() {
        return nameJTF.getText().trim();
    }

    /**
     * Compares by reference, which works only because the selected item is the same constant
     * object added to the combo box. Selecting "16 color palette", or having nothing selected,
     * returns 16.
     */
    public int getTotalColors()  {
        if (noPaletteColorsJCB.getSelectedItem() == COLOR_PALETTE_256) {
            return 256;
        }
        return 16;
    }

    /**
     * The dialog is closed before updateAvailablePalettes runs, so the refreshed list already
     * shows the new name.
     */
    public boolean done() {
        frame.getPalettePane().getEditPalette().setName(nameJTF.getText());
        closePreferenceDialog();
        frame.updateAvailablePalettes();
        return true;
    }

    public boolean cancel() {
        closePreferenceDialog();
        return true;
    }
}
