/*
 * Builds a rectangular selection with press-and-drag, and offers buttons to erase the selected
 * pixels or drop the selection. A press starts a selection at the pixel under the pointer. Each
 * drag event and the release resize it, passing a corner one pixel beyond the pointer's pixel in
 * both axes. Both button actions go through the edit pane and the current edit layer.
 */
package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class GBARectangleSelectionTool extends GBATool implements ActionListener {
    protected JPanel optionsJP;

    protected JButton clearJB;
    protected JButton unselectJB;

    public GBATool init(GBASpriteEditorFunctions frame) {
        Font font = new Font("Arial", Font.PLAIN, 10);

        optionsJP = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        clearJB = new JButton("Erase selection area");
        clearJB.setFont(font);
        clearJB.setFocusPainted(false);
        clearJB.addActionListener(this);
        optionsJP.add(clearJB);

        unselectJB = new JButton("Unselect selection");
        unselectJB.setFont(font);
        unselectJB.setFocusPainted(false);
        unselectJB.addActionListener(this);
        optionsJP.add(unselectJB);

        return super.init(frame);
    }

    public JPanel getToolOptionsPanel() {
        return optionsJP;
    }

    public ImageIcon getIcon() {
       return new ImageIcon(GBARectangleSelectionTool.class.getResource("rectangleselection.png"));
    }

    /**
     * The two checks are independent. Erasing needs an existing selection and clears its area on
     * the edit layer. Unselect clears the selection whether or not one exists.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == unselectJB) {
            frame.getEditPane().clearEditSelection();
        }

        if((e.getSource() == clearJB) && (frame.getEditPane().getEditSelection() != null)) {
            frame.getEditPane().getEditSelection().clearSelection(frame, frame.getLayersPane().getEditLayer());
        }
    }

    public void mouseMoved(MouseEvent e) {
        if(frame.getEditPane().isWithinImage(e.getX(), e.getY())) {
            frame.getEditPane().setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        }else {
            frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Example: a press at (2,3) dragged to (5,5) resizes the selection to the corner (6,6).
        Point resizePoint = new Point(frame.getEditPane().findXOnImage(e.getX())+1,
                                      frame.getEditPane().findYOnImage(e.getY())+1);

        frame.getEditPane().resizeEditSelection(resizePoint);
    }

    public void mouseExited(MouseEvent e) {
        frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        Point startPoint = new Point(frame.getEditPane().findXOnImage(e.getX()),
                                     frame.getEditPane().findYOnImage(e.getY()));

        frame.getEditPane().startEditSelection(startPoint);
    }

    /**
     * Repeats the drag resize, so a click without movement still gets an end corner. Example: a
     * press and release at (2,3) give (3,4).
     */
    public void mouseReleased(MouseEvent e) {
        Point resizePoint = new Point(frame.getEditPane().findXOnImage(e.getX())+1,
                                      frame.getEditPane().findYOnImage(e.getY())+1);

        frame.getEditPane().resizeEditSelection(resizePoint);
    }
}
