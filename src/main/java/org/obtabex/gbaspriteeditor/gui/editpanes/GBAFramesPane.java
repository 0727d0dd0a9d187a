/*
 * Shows a horizontal strip of numbered squares, one per frame of the sprite held by the edit pane,
 * and lets a click choose the frame being edited. The strip is drawn into framesImage once and
 * reused until updateFrames clears it. setEditFrame also redraws the edit pane, drops its cached
 * lower-layer merge and selects the frame's first layer in the layers pane. Both painting and
 * clicking read the edit pane's sprite directly, so they expect a sprite to be set.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBAFrame;

public class GBAFramesPane extends JLabel implements MouseListener {

    public static final int FRAMES_SIZE = 30;
    protected GBASpriteEditorFunctions frame;
    protected GBAFrame editFrame;
    protected Image framesImage;

    public GBAFramesPane(GBASpriteEditorFunctions frame) {
        this.addMouseListener(this);
        this.frame = frame;
        this.setHorizontalAlignment(LEFT);
        this.setVerticalAlignment(TOP);
    }

    public void setEditFrame(GBAFrame editFrame) {
        this.editFrame = editFrame;
        updateFrames();
        frame.getEditPane().updatePane();

        if (this.editFrame != null) {
            frame.getEditPane().updateAllLayers();
            frame.getLayersPane().setEditLayer(this.editFrame.getLayer(0));
        }
    }

    public GBAFrame getEditFrame() {
        return editFrame;
    }

    public void updateFrames() {
        framesImage = null;
        repaint();
    }

    public void paint(Graphics g) {
        if (framesImage != null) {
            super.paint(g);
            return;
        }

        // Each frame takes FRAMES_SIZE pixels, so the strip is 30 times the frame count wide;
        // three frames give an image 90 by 30.
        framesImage = createImage(1 + (FRAMES_SIZE * frame.getEditPane().editSprite.countFrames()) - 1, FRAMES_SIZE);
        Graphics2D g2 = (Graphics2D) framesImage.getGraphics();

        for (int i = 0; i < frame.getEditPane().editSprite.countFrames(); i++) {
            //First draw a square with a gap in between frames
            int x = i * FRAMES_SIZE;
            int y = 0;
            // The outline is one pixel smaller than its slot, which leaves a one-pixel gap before
            // the next square.
            int width = FRAMES_SIZE - 1;
            int height = FRAMES_SIZE - 1;

            g2.setColor(Color.darkGray);
            g2.drawRect(x, y, width, height);

            // The frame being edited gets a blue fill with white numbering; every other frame gets
            // a white fill with black numbering.
            if (editFrame == frame.getEditPane().editSprite.getFrame(i)) {
                //Change the background
                g2.setPaint(Color.blue);
            } else {
                g2.setColor(Color.white);
            }
            g2.fillRect(x + 1, y + 1, width - 1, height - 1);

            //Now draw the strings
            String num = (i + 1) + "";

            if (editFrame == frame.getEditPane().editSprite.getFrame(i)) {
                g2.setPaint(Color.white);
            } else {
                g2.setColor(Color.black);
            }
            Font defFont = new Font("Arial", Font.BOLD, 16);
            TextLayout yLayout = new TextLayout("y", defFont, g2.getFontRenderContext());
            TextLayout numLayout = new TextLayout(num, defFont, g2.getFontRenderContext());

            int advance = (int) numLayout.getAdvance();
            // The text height is measured from "y", so every number is centred on the same fixed
            // height whatever its digits, while the width comes from the number itself. The +2 and
            // -2 shift the text slightly right and up.
            int ht = (int) (yLayout.getBounds().getHeight() + yLayout.getDescent());
            int dw = ((FRAMES_SIZE - advance) / 2) + 2;
            int dh = ((FRAMES_SIZE - ht) / 2) + (int) numLayout.getAscent() - 2;
            g2.drawString(num, x + dw, y + dh);
        }

        setIcon(new ImageIcon(framesImage));

        super.paint(g);
    }

    public void mouseClicked(MouseEvent evt) {
        int frameIndex = 0;

        int x = evt.getX();
        int y = evt.getY();

        // Clicks below the strip are ignored. Otherwise the column gives the index: x = 65 selects
        // 65 / 30 = 2, the third frame, and an index past the last frame is ignored.
        if (y > FRAMES_SIZE) {
            return;
        }

        // Select the clicked frame
        frameIndex = x / FRAMES_SIZE;
        if (frameIndex < 0 | frameIndex >= frame.getEditPane().editSprite.countFrames()) {
            return;
        }

        setEditFrame(frame.getEditPane().editSprite.getFrame(frameIndex));
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    }
}
