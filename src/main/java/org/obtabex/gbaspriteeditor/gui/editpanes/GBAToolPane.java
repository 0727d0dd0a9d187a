/*
 * Holds a row of toggle buttons, one per tool, with the selected tool's options panel beside them.
 * The constructor hands every tool the editor through init. Selecting a tool moves the edit pane's
 * mouse and mouse motion listeners from the previous tool to the new one, so only the selected
 * tool receives edit pane events. selectTool uses the editor's edit pane, so it can only be called
 * once that pane exists.
 */
package org.obtabex.gbaspriteeditor.gui.editpanes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;
import org.obtabex.gbaspriteeditor.tools.GBATool;

public class GBAToolPane extends JPanel implements ActionListener {

    protected GBASpriteEditorFunctions frame;
    protected GBATool[] tools;
    protected GBATool selectedTool;
    protected JToggleButton[] toolJB;
    protected JPanel optionsJP;

    // Built before the edit pane exists: the first tool is selected afterwards.
    public GBAToolPane(GBASpriteEditorFunctions frame, GBATool[] tools) {
        super(new BorderLayout());
        this.frame = frame;
        this.tools = tools;

        JPanel buttonsJP = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The button group keeps at most one tool button pressed.
        ButtonGroup toolsBG = new ButtonGroup();
        toolJB = new JToggleButton[tools.length];

        for (int i = 0; i < tools.length; i++) {
            tools[i].init(frame);
            toolJB[i] = new JToggleButton(tools[i].getIcon());
            toolJB[i].setFocusPainted(false);
            toolJB[i].setMargin(new Insets(2, 2, 2, 2));
            toolJB[i].addActionListener(this);
            toolsBG.add(toolJB[i]);
            buttonsJP.add(toolJB[i]);
        }
        add(buttonsJP, BorderLayout.WEST);

        optionsJP = new JPanel(new BorderLayout());
        add(optionsJP, BorderLayout.CENTER);
    }

    public void selectTool(int index) {
        // An index past the last tool is ignored.
        if (index >= tools.length) {
            return;
        }

        // The previous tool stops listening first; otherwise both tools would react to the same
        // presses and drags.
        if (selectedTool != null) {
            frame.getEditPane().removeMouseListener(selectedTool);
            frame.getEditPane().removeMouseMotionListener(selectedTool);
        }
        selectedTool = tools[index];
        frame.getEditPane().addMouseListener(selectedTool);
        frame.getEditPane().addMouseMotionListener(selectedTool);
        // Pressing the button here keeps it in step when a tool is selected from code rather than
        // by a click.
        toolJB[index].setSelected(true);

        // The old options are always removed, so a tool with no options panel leaves the area
        // empty.
        optionsJP.removeAll();
        if (selectedTool.getToolOptionsPanel() != null) {
            optionsJP.add(selectedTool.getToolOptionsPanel(), BorderLayout.EAST);
        }
        // The options area changed its child, so the pane is laid out again before it repaints.
        validate();
        repaint();
    }

    public void actionPerformed(ActionEvent evt) {
        // Finds which button fired and selects the tool at the same index.
        for (int i = 0; i < toolJB.length; i++) {
            if (evt.getSource() == toolJB[i]) {
                selectTool(i);
            }
        }
    }
}
