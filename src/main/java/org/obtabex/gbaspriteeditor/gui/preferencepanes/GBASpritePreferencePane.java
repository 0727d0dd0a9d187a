package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 * Preference pane is used to change the sprite's name, width, height, offsets, etc.
 * Also used to edit the file header and footer as well as choose another sprite
 * size. Contains many functions to handle GUI interaction.
 *
 */
public class GBASpritePreferencePane
extends GBAPreferencePane
implements KeyListener, MouseListener
{

    /**
	 * Initializes the preference pane.
     *
     * @param frame The editor functions used by this preference pane.
	 */
	public GBASpritePreferencePane(GBASpriteEditorFunctions frame)
	{
		super(frame);
        this.setLayout(new BorderLayout());

        // Initialize the images
        directionArrows = new ImageIcon[5];
        // The array is indexed by CENTER, NORTH, SOUTH, EAST and WEST, 0 to 4, so its size of 5
        // must follow those constants. Images are looked up as resources relative to this class's
        // package.
        directionArrows[CENTER] = new ImageIcon(GBASpritePreferencePane.class.getResource("centerspot.png"));
        directionArrows[NORTH] = new ImageIcon(GBASpritePreferencePane.class.getResource("northarrow.png"));
        directionArrows[SOUTH] = new ImageIcon(GBASpritePreferencePane.class.getResource("southarrow.png"));
        directionArrows[EAST] = new ImageIcon(GBASpritePreferencePane.class.getResource("eastarrow.png"));
        directionArrows[WEST] = new ImageIcon(GBASpritePreferencePane.class.getResource("westarrow.png"));

        // Initialize the name box
        JLabel jlName = new JLabel("Sprite name");
        jlName.setPreferredSize(new Dimension(LABEL_WIDTH, jlName.getPreferredSize().height));
        nameJTF = new JTextField();
        nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, nameJTF.getPreferredSize().height));
        JPanel jpName = new JPanel(new BorderLayout()); // Used for the layout
        jpName.add(jlName, BorderLayout.WEST);
        jpName.add(nameJTF, BorderLayout.EAST);

        // Initialize the sprite sizes combo box
        sizesJCB = new JComboBox();
        sizesJCB.setPreferredSize(new Dimension(CONTENT_WIDTH, sizesJCB.getPreferredSize().height));
        sizesJCB.addItem(custom);
        sizesJCB.addItem(fullScreen);
        sizesJCB.addItem(size8By8);
        sizesJCB.addItem(size16By16);
        sizesJCB.addItem(size32By32);
        sizesJCB.addItem(size64By64);
        sizesJCB.addActionListener(this);
        JLabel jlSize = new JLabel("Size");
        jlSize.setPreferredSize(new Dimension(LABEL_WIDTH, jlSize.getPreferredSize().height));
        JPanel jpSize = new JPanel(new BorderLayout());
        jpSize.add(jlSize, BorderLayout.WEST);
        jpSize.add(sizesJCB, BorderLayout.EAST);
        jpSize.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        // Each row panel goes into the SOUTH of the previous one. This chain of BorderLayouts
        // stacks name, size, width and height, direction grid and margins, header and footer from
        // top to bottom.
        jpName.add(jpSize, BorderLayout.SOUTH);

        // Initialize the width box
        widthJTF = new JTextField();
        widthJTF.addKeyListener(this); // Detect the key pressed
        widthJTF.setPreferredSize(new Dimension(WIDTH_HEIGHT_WIDTH, widthJTF.getPreferredSize().height));
        JPanel jpWidth = new JPanel(new BorderLayout()); // Used for the layout
        jpWidth.add(new JLabel("Width   "), BorderLayout.WEST);
        jpWidth.add(widthJTF, BorderLayout.EAST);

        // Initialize the height box
        heightJTF = new JTextField();
        heightJTF.addKeyListener(this); // Detect the key pressed
        heightJTF.setPreferredSize(new Dimension(WIDTH_HEIGHT_WIDTH, heightJTF.getPreferredSize ().height));
        JPanel jpHeight = new JPanel(new BorderLayout()); // Used for the layout
        jpHeight.add(new JLabel("Height   "), BorderLayout.WEST);
        jpHeight.add(heightJTF, BorderLayout.EAST);

        JPanel jpWidthAndHeight = new JPanel(new BorderLayout());
        jpWidthAndHeight.add(jpWidth, BorderLayout.WEST);
        jpWidthAndHeight.add(jpHeight, BorderLayout.EAST);
        JPanel jpOffset = new JPanel(new BorderLayout());
        // A strut as wide as the labels lines the width and height boxes up with the fields above
        // them.
        jpOffset.add(Box.createHorizontalStrut(LABEL_WIDTH), BorderLayout.WEST);
        jpOffset.add(jpWidthAndHeight, BorderLayout.EAST);
        jpOffset.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        jpSize.add(jpOffset, BorderLayout.SOUTH);

        // Create the top, bottom, left, right boxes
        Font smallFont = new Font("Arial", Font.PLAIN, 10);
        JPanel jpOffsetAndMarginsOuter = new JPanel(new BorderLayout()); // This is used for empty space between the offset boxes and margin boxes
        jpOffsetAndMarginsOuter.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        JPanel jpOffsetAndMarginsMain = new JPanel(new GridLayout(4, 1)); // The main panel
        JPanel jpTop = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // We use this because we don't want the boxes to stretch
        JLabel jlTop = new JLabel("Top");
        jlTop.setFont(smallFont);
        jlTop.setPreferredSize(new Dimension(DIRECTION_LABEL_WIDTH, jlTop.getPreferredSize().height));
        topJTF = new JTextField();
        // The margin fields are display only. They are filled by selectDirection and read back by
        // done.
        topJTF.setEnabled(false);
        topJTF.setPreferredSize(new Dimension(DIRECTION_JTF_WIDTH, topJTF.getPreferredSize().height));
        jpTop.add(jlTop);
        jpTop.add(topJTF);
        jpOffsetAndMarginsMain.add(jpTop);

        JPanel jpBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // We use this because we don't want the boxes to stretch
        JLabel jlBottom = new JLabel("Bottom");
        jlBottom.setFont(smallFont);
        jlBottom.setPreferredSize(new Dimension(DIRECTION_LABEL_WIDTH, jlBottom.getPreferredSize().height));
        bottomJTF = new JTextField();
        bottomJTF.setEnabled(false);
        bottomJTF.setPreferredSize(new Dimension(DIRECTION_JTF_WIDTH, bottomJTF.getPreferredSize().height));
        jpBottom.add(jlBottom);
        jpBottom.add(bottomJTF);
        jpOffsetAndMarginsMain.add(jpBottom);
        JPanel jpLeft = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // We use this because we don't want the boxes to stretch
        JLabel jlLeft = new JLabel("Left");
        jlLeft.setFont(smallFont);
        jlLeft.setPreferredSize(new Dimension(DIRECTION_LABEL_WIDTH, jlLeft.getPreferredSize ().height));
        leftJTF = new JTextField();
        leftJTF.setEnabled(false);
        leftJTF.setPreferredSize(new Dimension(DIRECTION_JTF_WIDTH, leftJTF.getPreferredSize().height));
        jpLeft.add(jlLeft);
        jpLeft.add(leftJTF);
        jpOffsetAndMarginsMain.add(jpLeft);
        JPanel jpRight = new JPanel(new FlowLayout(FlowLayout.RIGHT)); // We use this because we don't want the boxes to stretch
        JLabel jlRight = new JLabel("Right");
        jlRight.setFont(smallFont);
        jlRight.setPreferredSize(new Dimension(DIRECTION_LABEL_WIDTH, jlRight.getPreferredSize().height));
        rightJTF = new JTextField();
        rightJTF.setEnabled(false);
        rightJTF.setPreferredSize(new Dimension(DIRECTION_JTF_WIDTH, rightJTF.getPreferredSize ().height));
        jpRight.add(jlRight);
        jpRight.add(rightJTF);
        jpOffsetAndMarginsMain.add(jpRight);

        JPanel jpOffsetAndMargins = new JPanel(new BorderLayout());
        jpOffsetAndMarginsOuter.add(jpOffsetAndMargins, BorderLayout.WEST);
        JPanel jpDirection = new JPanel(new GridLayout(3, 3)); // Grid of direction panels
        // The FlowLayout keeps the 3 by 3 grid at its preferred size, so the 20 by 20 cells do not
        // stretch.
        JPanel jpDirectionHelper = new JPanel(new FlowLayout()); // Helper to center the direction grid
        jpDirectionHelper.add(jpDirection);
        JPanel jpDirectionOffsetMargins = new JPanel(new BorderLayout()); // New layout manager for all boxes
        jpDirectionOffsetMargins.add(jpDirectionHelper, BorderLayout.WEST);
        jpDirectionOffsetMargins.add(Box.createHorizontalStrut(35), BorderLayout.CENTER);
        jpDirectionOffsetMargins.add(jpOffsetAndMarginsMain, BorderLayout.EAST);
        jpOffsetAndMargins.add(Box.createHorizontalStrut(LABEL_WIDTH), BorderLayout.WEST);
        jpOffsetAndMargins.add(jpDirectionOffsetMargins, BorderLayout.EAST);
        jpOffsetAndMargins.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        jpOffset.add(jpOffsetAndMarginsOuter, BorderLayout.SOUTH);

        // Init the direction
        direction = new JPanel[3][3];
        directionLabel = new JLabel[3][3];
        // j is the row and i the column. GridLayout fills each row left to right, so
        // direction[i][j] is column i, row j, which matches the [hDirection][vDirection] indexing
        // in selectDirection and mouseClicked. Both loops rely on the grid being square.
        for (int j = 0; j < direction.length; j++)
        {
            for (int i = 0; i < direction[0].length; i++)
            {
                direction[i][j] = new JPanel(new BorderLayout()); // We use this for centering
                direction[i][j].addMouseListener(this);
                direction[i][j].setPreferredSize(new Dimension(20, 20));
                direction[i][j].setBorder(new BevelBorder(BevelBorder.RAISED));
                jpDirection.add(direction[i][j]);
                directionLabel[i][j] = new JLabel();
                direction[i][j].add(directionLabel[i][j], BorderLayout.CENTER);
            }
        }

        // Create the header/footer boxes.
        JLabel jlHeader = new JLabel("File header");
        jlHeader.setVerticalAlignment(JLabel.TOP);
        jlHeader.setPreferredSize(new Dimension(LABEL_WIDTH, jlHeader.getPreferredSize().height));
        headerJTA = new JTextArea();
        headerJTA.setPreferredSize(new Dimension(CONTENT_WIDTH, 50));
        JPanel jpHeader = new JPanel(new BorderLayout()); // Used for the layout
        jpHeader.add(jlHeader, BorderLayout.WEST);
        jpHeader.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        jpHeader.add(new JScrollPane(headerJTA), BorderLayout.EAST);
        jpOffsetAndMarginsOuter.add(jpHeader, BorderLayout.SOUTH);

        // Do the same for the footer
        JLabel jlFooter = new JLabel("File footer");
        jlFooter.setVerticalAlignment(JLabel.TOP);
        jlFooter.setPreferredSize(new Dimension(LABEL_WIDTH, jlFooter.getPreferredSize().height));
        footerJTA = new JTextArea();
        footerJTA.setPreferredSize(new Dimension(CONTENT_WIDTH, 50));
        JPanel jpFooter = new JPanel(new BorderLayout()); // Used for the layout
        jpFooter.add(jlFooter, BorderLayout.WEST);
        jpFooter.add(new JScrollPane(footerJTA), BorderLayout.EAST);
        jpFooter.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        jpHeader.add(jpFooter, BorderLayout.SOUTH);

        // Add the combo box and textfields
        JPanel jpAdding = new JPanel(new BorderLayout());
        jpAdding.add(jpName, BorderLayout.CENTER);
        jpAdding.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        jpAdding.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        jpAdding.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        this.add(jpAdding, BorderLayout.CENTER);

        // Add the error label below the width and height boxes
        JPanel jpMain = new JPanel(new BorderLayout());
        jpMain.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        jpMain.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        JPanel jpErrorHelper = new JPanel(new BorderLayout());
        jpErrorHelper.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        Font smallBoldFont = new Font("Arial", Font.BOLD, 10);
        // A single space rather than empty text gives the label the height of one line. The height
        // computed below then leaves room for it, and showing a message later does not move the
        // rows. Resetting to a space elsewhere keeps that height.
        errorMessageJL = new JLabel(" ");
        errorMessageJL.setVerticalAlignment(JLabel.CENTER);
        errorMessageJL.setForeground(Color.RED);
        errorMessageJL.setFont(smallBoldFont);
        jpWidthAndHeight.add(errorMessageJL, BorderLayout.SOUTH);
        // The preferred height is the field plus the error line, so a message fits under the width
        // and height boxes.
        jpWidthAndHeight.setPreferredSize(new Dimension(CONTENT_WIDTH, widthJTF.getPreferredSize().height + errorMessageJL.getPreferredSize().height));
        jpMain.add(jpErrorHelper, BorderLayout.CENTER);
        preferenceOuterJP.add(jpMain, BorderLayout.NORTH);
	}

    /**
     * Selects the given direction, updates the margin fields from the entered width and height
     * and shows the direction arrows in the direction grid.
     *
     * @param x The horizontal index of the selected direction panel.
     * @param y The vertical index of the selected direction panel.
     */
    public void selectDirection(int x, int y)
    {
        // Remove the current selected direction
        direction[hDirection][vDirection].setBorder(new BevelBorder(BevelBorder.RAISED));

        // Add the new selected direction
        hDirection = x;
        vDirection = y;
        // hDirection is the column and vDirection the row. The old cell is raised using the
        // previous values, so that step must stay before they are reassigned.
        direction[hDirection][vDirection].setBorder(new BevelBorder(BevelBorder.LOWERED));

        // Create and update the margins
        int originalWidth = frame.getEditPane().getEditSprite().getWidth();
        int originalHeight = frame.getEditPane().getEditSprite().getHeight();

        // If the field holds no valid number, the sprite's current width is used. The difference
        // and both margins then come out as 0 instead of failing.
        int width = originalWidth;
        try
        {
            width = Integer.parseInt(widthJTF.getText().trim());
        }
        catch (NumberFormatException nfe) {}
        int height = originalHeight;
        try
        {
            height = Integer.parseInt(heightJTF.getText().trim());
        }
        catch (NumberFormatException nfe) {}

        // Top and bottom margins
        if (vDirection == V_TOP)
        {
            // Anchored at the top, all added or removed rows go on the bottom; e.g. 16 high
            // entered as 24 gives top 0 and bottom 8.
            topJTF.setText("0");
            bottomJTF.setText((height - originalHeight) + "");
        }
        else if (vDirection == V_CENTER)
        {
            // The odd pixel goes to the bottom: a sprite 8 high entered as 17 gives a difference
            // of 9, top 4 and bottom 5. Integer division truncates toward zero, so shrinking 17 to
            // 8 gives top -4 and bottom -5; a negative margin means the sprite shrinks on that
            // side.
            int top = (height - originalHeight) / 2;
            int bottom = (height - originalHeight) - top;
            topJTF.setText(top + "");
            bottomJTF.setText(bottom + "");
        }
        else if (vDirection == V_BOTTOM)
        {
            // Anchored at the bottom, the whole difference goes on top.
            topJTF.setText((height - originalHeight) + "");
            bottomJTF.setText("0");
        }

        // Left and right margins
        if (hDirection == H_LEFT)
        {
            // Anchored on the left, the whole difference goes on the right. Shrinking gives a
            // negative right margin.
            leftJTF.setText("0");
            rightJTF.setText((width - originalWidth) + "");
        }
        else if (hDirection == H_CENTER)
        {
            // Same split as for top and bottom: growing 16 to 21 wide gives left 2 and right 3,
            // shrinking 21 to 16 gives -2 and -3, so the extra column always lands on the right.
            int left = (width - originalWidth) / 2;
            int right = (width - originalWidth) - left;
            leftJTF.setText(left + "");
            rightJTF.setText(right + "");
        }
        else if (hDirection == H_RIGHT)
        {
            leftJTF.setText((width - originalWidth) + "");
            rightJTF.setText("0");
        }

        // Show the directions in the direction panel
        // Set all the labels to empty
        directionLabel[H_LEFT][V_TOP].setIcon(null);
        directionLabel[H_CENTER][V_TOP].setIcon(null);
        directionLabel[H_RIGHT][V_TOP].setIcon(null);
        directionLabel[H_LEFT][V_CENTER].setIcon(null);
        directionLabel[H_CENTER][V_CENTER].setIcon(null);
        directionLabel[H_RIGHT][V_CENTER].setIcon(null);
        directionLabel[H_LEFT][V_BOTTOM].setIcon(null);
        directionLabel[H_CENTER][V_BOTTOM].setIcon(null);
        directionLabel[H_RIGHT][V_BOTTOM].setIcon(null);
        // Show the direction in the main label
        directionLabel[hDirection][vDirection].setIcon(directionArrows[CENTER]);
        // Show side arrows
        // Left and Right arrows
        if (hDirection == H_LEFT)
        {
            // Arrows point away from the anchor when the sprite grows or keeps its size, and
            // toward it when it shrinks; an equal width counts as growing. For a left or right
            // anchor only the middle column gets an arrow, next to the anchor cell.
            if (width >= originalWidth)
            {
                directionLabel[H_CENTER][vDirection].setIcon(directionArrows[EAST]);
            }
            else
            {
                directionLabel[H_CENTER][vDirection].setIcon(directionArrows[WEST]);
            }
        }
        else if (hDirection == H_CENTER)
        {
            if (width >= originalWidth)
            {
                directionLabel[H_LEFT][vDirection].setIcon(directionArrows[WEST]);
                directionLabel[H_RIGHT][vDirection].setIcon(directionArrows[EAST]);
            }
            else
            {
                directionLabel[H_LEFT][vDirection].setIcon(directionArrows[EAST]);
                directionLabel[H_RIGHT][vDirection].setIcon(directionArrows[WEST]);
            }
        }
        else if (hDirection == H_RIGHT)
        {
            if (width >= originalWidth)
            {
                directionLabel[H_CENTER][vDirection].setIcon(directionArrows[WEST]);
            }
            else
            {
                directionLabel[H_CENTER][vDirection].setIcon(directionArrows[EAST]);
            }
        }
        // Show top and bottom arrows
        if (vDirection == V_TOP)
        {
            // Same rule vertically: an anchor on the top row gets a south arrow below it when the
            // height grows or stays the same, and a north arrow when it shrinks.
            if (height >= originalHeight)
            {
                directionLabel[hDirection][V_CENTER].setIcon(directionArrows[SOUTH]);
            }
            else
            {
                directionLabel[hDirection][V_CENTER].setIcon(directionArrows[NORTH]);
            }
        }
        else if (vDirection == V_CENTER)
        {
            if (height >= originalHeight)
            {
                directionLabel[hDirection][V_TOP].setIcon(directionArrows[NORTH]);
                directionLabel[hDirection][V_BOTTOM].setIcon(directionArrows[SOUTH]);
            }
            else
            {
                directionLabel[hDirection][V_TOP].setIcon(directionArrows[SOUTH]);
                directionLabel[hDirection][V_BOTTOM].setIcon(directionArrows[NORTH]);
            }
        }
        else if (vDirection == V_BOTTOM)
        {
            if (height >= originalHeight)
            {
                directionLabel[hDirection][V_CENTER].setIcon(directionArrows[NORTH]);
            }
            else
            {
                directionLabel[hDirection][V_CENTER].setIcon(directionArrows[SOUTH]);
            }
        }
    }

    /**
     * Updates all the preferences refreshing all the information with the new information.
     * @param ppl The action listener of the current preference pane.
     * @return Returns the preference dialog so the dialog can easily be hidden.
     *
     * @obtabex.ignore
     */
    public JDialog openPreferenceDialog(GBAPreferencePaneListener ppl)
    {
        preferenceDialog.setTitle("Sprite preferences");
        // Refresh the main information
        nameJTF.setText(frame.getEditPane().getEditSprite().getName());
        widthJTF.setText(frame.getEditPane().getEditSprite().getWidth() + "");
        heightJTF.setText(frame.getEditPane().getEditSprite().getHeight() + "");
        headerJTA.setText(frame.getEditPane().getEditSprite().getHeader() + "");
        footerJTA.setText(frame.getEditPane().getEditSprite().getFooter() + "");
        // Refresh the direction and margins (everything will be automatically updated)
        this.selectDirection(H_CENTER, V_CENTER);
        // Clear the error message and show the preference dialog with this preference pane in it.
        errorMessageJL.setText(" ");
        return super.openPreferenceDialog(ppl);
    }

    public void updatePane()
    {
    	// Set the default sprite name to UntitledSprite followed by the next sprite number
    	nameJTF.setText("UntitledSprite" + (frame.getEditSet().countSprites() + 1));
        errorMessageJL.setText(" ");
    }

    /**
     * Makes sure all the fields are ok. Then updates the current sprite.
     * @return Returns true when done correctly. False when some data were wrong.
     *
     * @obtabex.ignore
     */
    public boolean done()
    {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        // Width
        int width = 0;
        try
        {
            // Every failed check returns before the sprite is changed. A rejected entry therefore
            // leaves the sprite as it was, with the dialog still open and the message shown.
            width = Integer.parseInt(widthJTF.getText().trim());
        }
        catch (NumberFormatException nfe)
        {
            errorMessageJL.setText("Please enter a correct width");
            return false; // Incorrect
        }
        // Accepted widths are 1 to 240 inclusive.
        if (width < 1)
        {
            errorMessageJL.setText("Please enter a correct width");
            return false; // Incorrect
        }
        if (width > 240)
        {
            errorMessageJL.setText("Please enter a width less than 240 pixels");
            return false; // Incorrect
        }
        // Height
        int height = 0;
        try
        {
            height = Integer.parseInt(heightJTF.getText().trim());
        }
        catch (NumberFormatException nfe)
        {
            errorMessageJL.setText("Please enter a correct height");
            return false; // Incorrect
        }
        // Accepted heights are 1 to 160 inclusive.
        if (height < 1)
        {
            errorMessageJL.setText("Please enter a correct height");
            return false; // Incorrect
        }
        if (height > 160)
        {
            errorMessageJL.setText("Please enter a height less than 160 pixels");
            return false; // Incorrect
        }

        // Read the margins. If one can't be parsed, the remaining ones are ignored.
        try
        {
            // Margins are read from the disabled fields, so they are the values selectDirection
            // last computed, not values derived here from the width and height text.
            top = Integer.parseInt(topJTF.getText().trim());
            bottom = Integer.parseInt(bottomJTF.getText().trim());
            left = Integer.parseInt(leftJTF.getText().trim());
            right = Integer.parseInt(rightJTF.getText().trim());
        }
        catch (NumberFormatException nfe) {}

        // Now resize if needed.
        GBALayer[] layers;
        GBASprite sprite = frame.getEditPane().getEditSprite();

        // Check to see if there are any margins
        boolean noMargins = (top == 0 & bottom == 0 & left == 0 & right == 0);
        // If there are margins we need to resize each of the frames
        if (!noMargins)
        {
            // Every layer of every frame receives the same four margins. When all four are 0 no
            // layer is touched. The & in noMargins evaluates all four comparisons, giving the same
            // result as &&.
            for (int k = 0; k < sprite.countFrames(); k++)
            {
                // Resize each of the layers.
                layers = sprite.getFrame(k).getAllLayers();

                for (int h = 0; h < layers.length; h++)
                {
                    layers[h].resizeLayer(top, bottom, left, right);
                }
            }
        }

        // Now that we know that everything is okay, we can assign the variables without problems
        sprite.setName(nameJTF.getText());
        sprite.setHeader(headerJTA.getText());
        sprite.setFooter(footerJTA.getText());
        // Regenerate the miniatures
        frame.getLayersPane().updateLayers();
        frame.getEditPane().updatePane();
        // Exit and close the dialog
        this.closePreferenceDialog();
        return true;
    }

    /**
     * Cancels what was changed and then closes the dialog.
     * @return Returns true after the cancelling is done and the dialog is closed.
     *
     * @obtabex.ignore
     */
    public boolean cancel()
    {
        // All the tools are automatically updated from the current sprite so we just need to exit the dialog
        this.closePreferenceDialog();
        return true;
    }

    /**
     * <p>Fills in the width and height when a size is chosen from the sizes combo box.</p>
     *
     * @param ae The ActionEvent that called this method.
     *
     * @obtabex.ignore
     */
    public void actionPerformed(ActionEvent ae)
    {
        super.actionPerformed(ae);
        // Check if it's one of the created listeners
        if (ae.getSource() == sizesJCB)
        {
            // Every item added to the combo box is a GBASpriteSize, so the cast holds. The margins
            // are then recomputed with the current anchor.
            widthJTF.setText (((GBASpriteSize)sizesJCB.getSelectedItem()).width + "");
            heightJTF.setText (((GBASpriteSize)sizesJCB.getSelectedItem()).height + "");
            this.selectDirection(hDirection, vDirection);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // To fill in the mouseListener interface
    /**
     * <p>Handles the mouse events on any object. This is currently focused on the direction panels.</p>
     * 
     * @param me The MouseEvent that called this method.
     */
    public void mouseClicked(MouseEvent me)
    {
        for (int i = 0; i < direction.length; i++)
        {
            for (int j = 0; j < direction[0].length; j++)
            {
                // Each direction panel carries this listener, so the source matches at most one
                // cell; i and j are passed as column and row.
                if (direction[i][j] == me.getSource())
                {
                    this.selectDirection (i, j);
                }
            }
        }
    }
    /**
     * Only clicks are used; the other mouse events are ignored.
     */
    public void mouseEntered (MouseEvent me) {}
    public void mouseExited (MouseEvent me) {}
    public void mousePressed (MouseEvent me) {}
    public void mouseReleased (MouseEvent me) {}
    ////////////////////////////////////////////////////////////////////////////
    // To fill in the keyListner interface
    public void keyPressed(KeyEvent ke) {}
    public void keyReleased(KeyEvent ke)
    {
        // Margins and arrows are recomputed on key release rather than in keyTyped, because by
        // release the typed character is already in the width or height field, so the new text is
        // what gets parsed.
        this.selectDirection(hDirection, vDirection);
    }
    public void keyTyped(KeyEvent ke)
    {
        // Removing this pane as a listener first keeps setSelectedItem from firing
        // actionPerformed, which would overwrite the width and height being typed with the Custom
        // size values of 32 by 32. The listener is added back straight after, so later picks in
        // the combo box still fill the fields.
        sizesJCB.removeActionListener(this);
        sizesJCB.setSelectedItem(custom);
        sizesJCB.addActionListener(this);
    }
    ////////////////////////////////////////////////////////////////////////////

    protected GBASpriteSize custom = new GBASpriteSize("Custom size", 32, 32);
    /**
     * 240 by 160 is also the largest size done accepts.
     */
    protected GBASpriteSize fullScreen = new GBASpriteSize("Full screen", 240, 160);
    protected GBASpriteSize size8By8 = new GBASpriteSize("8 by 8", 8, 8);
    protected GBASpriteSize size16By16 = new GBASpriteSize("16 by 16", 16, 16);
    protected GBASpriteSize size32By32 = new GBASpriteSize("32 by 32", 32, 32);
    protected GBASpriteSize size64By64 = new GBASpriteSize("64 by 64", 64, 64);

	/** The width of the width and height text fields. */
	public static final int WIDTH_HEIGHT_WIDTH = 60;

	/**
	 * Width of the Top, Bottom, Left and Right labels.
	 */
	public static final int DIRECTION_LABEL_WIDTH = 50;

	/**
	 * Width of the four margin text fields.
	 */
	public static final int DIRECTION_JTF_WIDTH = 60;

    /** The arrow array variable that holds all the arrows. */
    protected ImageIcon[] directionArrows;

    /**
     * The V_ and H_ values index the 3 by 3 direction arrays and must stay 0 to 2.
     */
    public static final int V_TOP = 0;

    /** The index of the vertical center of the direction grid. */
    public static final int V_CENTER = 1;

	public static final int V_BOTTOM = 2;

	public static final int H_LEFT = 0;

	/** The index of the horizontal center of the direction grid. */
    public static final int H_CENTER = 1;

	public static final int H_RIGHT = 2;

    /** The index of the center spot icon in the arrow array. */
    public static final int CENTER = 0;

    /** The index of the north arrow icon in the arrow array. */
    public static final int NORTH = 1;

    /** The index of the south arrow icon in the arrow array. */
    public static final int SOUTH = 2;

    /** The index of the east arrow icon in the arrow array. */
    public static final int EAST = 3;

    /** The index of the west arrow icon in the arrow array. */
    public static final int WEST = 4;

    /** A JLabel that displays the error message. */
    protected JLabel errorMessageJL;

    /** A JTextField that displays the name of the sprite currently being edited. */
    protected JTextField nameJTF;

    /** The combo box that holds all the possible sprite sizes. */
    protected JComboBox sizesJCB;

    /** A JTextField that displays the width of the sprite that is currently being edited. */
    protected JTextField widthJTF;

    /** A JTextField that displays the height of the sprite that is currently being edited. */
    protected JTextField heightJTF;

    /** A JPanel array that control the sprite's margin layout. */
    protected JPanel[][] direction;

    /** A JLabel array that holds the direction arrows on the panels. */
    protected JLabel[][] directionLabel;

    /** A JTextField that displays the top margin of the sprite. */
    protected JTextField topJTF;

    /** A JTextField that displays the bottom margin of the sprite. */
    protected JTextField bottomJTF;

    /** A JTextField that displays the left margin of the sprite. */
    protected JTextField leftJTF;

    /** A JTextField that displays the right margin of the sprite. */
    protected JTextField rightJTF;

    /** A JTextArea that displays the header for the sprite. */
    protected JTextArea headerJTA;

    /** A JTextArea that displays the footer for the sprite. */
    protected JTextArea footerJTA;

    /** The current horizontal direction. */
    protected int hDirection;

    /**
     * hDirection and vDirection start at 0, the top left cell, until openPreferenceDialog selects
     * the center.
     */
    protected int vDirection;

}
