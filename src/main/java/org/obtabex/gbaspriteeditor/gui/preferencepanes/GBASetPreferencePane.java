package org.obtabex.gbaspriteeditor.gui.preferencepanes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorFunctions;

/**
 * GBA Set preference pane
 */
public class GBASetPreferencePane extends GBAPreferencePane {
    protected JTextField nameJTF;
    protected JTextField authorJTF;
    protected JTextField versionJTF;

    /**
     * Constructs a set preference dialog with name, author
     * and version texts
     *
     * @param frame - sprite editor frame holding editing information
     */
    public GBASetPreferencePane(GBASpriteEditorFunctions frame) {
        super(frame);
        setLayout(new BorderLayout());
        // The name row is the outermost panel; each later row is added to the south of the row
        // before it, so they stack name, author, version.
        JLabel nameJL = new JLabel("Set name");
        nameJL.setPreferredSize(new Dimension(LABEL_WIDTH, nameJL.getPreferredSize().height));
        nameJTF = new JTextField();
        nameJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, nameJTF.getPreferredSize().height));
        JPanel nameJP = new JPanel(new BorderLayout());
        nameJP.add(nameJL, BorderLayout.WEST);
        nameJP.add(nameJTF, BorderLayout.EAST);

        JLabel authorJL = new JLabel("Author");
        authorJL.setPreferredSize(new Dimension(LABEL_WIDTH, authorJL.getPreferredSize().height));
        authorJTF = new JTextField();
        authorJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, authorJTF.getPreferredSize().height));
        JPanel authorJP = new JPanel(new BorderLayout());
        authorJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        authorJP.add(authorJL, BorderLayout.WEST);
        authorJP.add(authorJTF, BorderLayout.EAST);
        // Author row goes under the name row, with a strut above it for spacing.
        nameJP.add(authorJP, BorderLayout.SOUTH);

        JLabel versionJL = new JLabel("Version");
        versionJL.setPreferredSize(new Dimension(LABEL_WIDTH, versionJL.getPreferredSize().height));
        versionJTF = new JTextField();
        versionJTF.setPreferredSize(new Dimension(CONTENT_WIDTH, versionJTF.getPreferredSize().height));
        JPanel versionJP = new JPanel(new BorderLayout());
        versionJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        versionJP.add(versionJL, BorderLayout.WEST);
        versionJP.add(versionJTF, BorderLayout.EAST);
        // Version row goes under the author row, so it is the last row in the stack.
        authorJP.add(versionJP, BorderLayout.SOUTH);

        JPanel paneJP = new JPanel(new BorderLayout());
        paneJP.add(nameJP, BorderLayout.CENTER);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
        paneJP.add(Box.createHorizontalStrut(10), BorderLayout.EAST);
        paneJP.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        paneJP.add(nameJP, BorderLayout.CENTER);
        add(paneJP, BorderLayout.NORTH);
    }

    /**
     * Opens the set preference dialog
     *
     * @return the dialog that was just opened
     */
    public JDialog openPreferenceDialog(GBAPreferencePaneListener listener) {
        preferenceDialog.setTitle("Set preferences");
        // Fields are filled from the edit set each time the dialog opens, so changes dropped by
        // Cancel are not carried over.
        nameJTF.setText(frame.getEditSet().getName());
        authorJTF.setText(frame.getEditSet().getAuthor());
        versionJTF.setText(frame.getEditSet().getVersion());
        return super.openPreferenceDialog(listener);
    }

    /**
     * Finally accepts the set preference dialog
     *
     * @return - true on success, otherwise false
     */
    public boolean done() {
        // Values are stored as typed, without trimming; this always returns true, so the listener
        // is always notified.
        frame.getEditSet().setName(nameJTF.getText());
        frame.getEditSet().setAuthor(authorJTF.getText());
        frame.getEditSet().setVersion(versionJTF.getText());
        // The edit pane is refreshed before the dialog closes so it shows the new set details.
        frame.updateEditPane();
        closePreferenceDialog();
        return true;
    }

    /**
     * Cancel the current update of set preference
     * dialog
     *
     * @return - true on success, otherwise false
     */
    public boolean cancel() {
        // Closes without touching the edit set; the fields are reloaded the next time the dialog
        // opens.
        closePreferenceDialog();
        return true;
    }

    /**
     * Action performed listener method to listen to set preference
     * pane updates
     *
     * @param evt - event with that set preference pane
     *              event that has been performed
     */
    public void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
    }
}
