/*
 * Drags the current selection to a new position and commits the move with a button. On the first
 * drag event, the pointer's offset from the selection's top-left corner is stored. Each drag event
 * then passes the pointer position minus that offset to the edit pane as the new top-left, and
 * release forgets the offset. The Confirm button is enabled only while a selection with a
 * translate point exists. Pressing it moves the selection's pixels on the edit layer and, if the
 * checkbox is ticked, drops the selection.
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
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class GBAMoveSelectionTool extends GBATool implements ActionListener {
    protected JPanel optionsJP;

    protected JButton confirmMoveJB;
    protected JCheckBox unselectAfterMoveJCB;

    /**
     * Offset in image pixels from the selection's top-left corner to where the pointer grabbed it.
     * It is null between drags.
     */
    protected Point draggingFrom;

    public GBATool init(GBASpriteEditorFunctions frame) {
        Font font = new Font("Arial", Font.PLAIN, 10);

        optionsJP = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        unselectAfterMoveJCB = new JCheckBox("Unselect after move");
        unselectAfterMoveJCB.setSelected(true);
        unselectAfterMoveJCB.setFont(font);
        optionsJP.add(unselectAfterMoveJCB);

        confirmMoveJB = new JButton("Confirm move");
        confirmMoveJB.setFont(font);
        confirmMoveJB.setFocusPainted(false);
        confirmMoveJB.addActionListener(this);
        optionsJP.add(confirmMoveJB);

        return super.init(frame);
    }

    /**
     * Called when the panel is shown, after each drag and after a confirm, so the button follows
     * the selection's state.
     */
    public void updateConfirmButton() {
        boolean confirmMoveEnabled = (frame.getEditPane().getEditSelection() != null) &&
                                     (frame.getEditPane().getEditSelection().getTranslatePoint() != null);

        confirmMoveJB.setEnabled(confirmMoveEnabled);
    }

    public JPanel getToolOptionsPanel() {
        updateConfirmButton();

        return optionsJP;
    }

    public ImageIcon getIcon() {
       return new ImageIcon(GBAMoveSelectionTool.class.getResource("moveselection.png"));
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == confirmMoveJB) {
            // Commits the dragged position to the current edit layer. The button state is
            // refreshed afterwards, because clearing the selection or moving it can change whether
            // a move is pending.
            frame.getEditPane().getEditSelection().moveSelection(frame, frame.getLayersPane().getEditLayer());

            if(unselectAfterMoveJCB.isSelected()) {
                frame.getEditPane().clearEditSelection();
            }
            updateConfirmButton();
        }
    }

    public void mouseMoved(MouseEvent e) {
        if(frame.getEditPane().isWithinImage(e.getX(), e.getY())) {
            frame.getEditPane().setCursor(new Cursor(Cursor.HAND_CURSOR));
        }else {
            frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseDragged(MouseEvent e) {
        // Dragging does nothing without a selection.
        if(frame.getEditPane().getEditSelection() == null) {
            return;
        }

        int mouseX = frame.getEditPane().findXOnImage(e.getX());
        int mouseY = frame.getEditPane().findYOnImage(e.getY());

        // The start and end corners can be in either order, so the smaller coordinate of each axis
        // gives the top-left. Example: start (10,4) and end (3,8) give a top-left of (3,4). A
        // pointer at (5,6) then stores the offset (2,2). A later drag to (9,9) gives the translate
        // point (7,7).
        if(draggingFrom == null) {
            int selectionX = frame.getEditPane().getEditSelection().getStartPoint().x;
            int selectionY = frame.getEditPane().getEditSelection().getStartPoint().y;

            if(frame.getEditPane().getEditSelection().getEndPoint().x < selectionX) {
                selectionX = frame.getEditPane().getEditSelection().getEndPoint().x;
            }

            if(frame.getEditPane().getEditSelection().getEndPoint().y < selectionY) {
                selectionY = frame.getEditPane().getEditSelection().getEndPoint().y;
            }

            draggingFrom = new Point(mouseX-selectionX, mouseY-selectionY);
        }

        Point translatePoint = new Point(mouseX-draggingFrom.x, mouseY-draggingFrom.y);

        frame.getEditPane().moveEditSelection(translatePoint);
        updateConfirmButton();
    }

    public void mouseExited(MouseEvent e) {
        frame.getEditPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mouseReleased(MouseEvent e) {
        // Reset so the next drag measures a fresh grab offset.
        draggingFrom = null;
    }
}
