package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.FlowLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.obtabex.gbaspriteeditor.exportplugin.GBAPaletteExportPlugin;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;

/** This export class writes a palette as a C array of u16 colors.
 */
public class GBADefaultPaletteExport extends GBAPaletteExportPlugin {
    
    /** A simple panel for this class */
    protected JPanel prefJP;    
        
    /** Initializes components for this exporter
     *  @return this class */
    public GBAPaletteExportPlugin init() {
        prefJP = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 10));
        prefJP.add( new JLabel("This plug-in has no user preferences"));
        return this;
    }
    
    /** Exports a palette.
     *  @param file a file to save
     *  @param aSymbolName a symbol name
     *  @param set the set the palette belongs to
     *  @param palette the palette to save
     *  @throws FileNotFoundException if the file could not be created
     *  @throws IOException if the file could not be opened
     */
    public void exportPalette( File file, String aSymbolName, GBASet set, GBAPalette palette) throws FileNotFoundException, IOException {
        BufferedWriter brw = null;

        // Open the file to write to
        brw = new BufferedWriter( new FileWriter( file));

        // Print the file header
        brw.write("\n");
        brw.write("//--------------------------------------------------------------------------------------\n");
        brw.write("// " + file.getName() + "\n");
        // Author and version come from the set, not from the palette being written.
        brw.write("// \\author  " + set.getAuthor() + "\n");
        brw.write("// \\version " + set.getVersion() + "\n");
        brw.write("//--------------------------------------------------------------------------------------\n");
        brw.write("\n");

        // Write the symbol definition
        brw.write("const u16 " + aSymbolName + "[ " + palette.getTotalColors() + " ] = {\n");

        // Print the colors
        String temp = "    ";
            
        // Print each color in one line and with a comma
        for (int j = 0; j < palette.getTotalColors(); j++) {
            // Break up lines every 8 colors
            if ((j != 0) & (j % 8 == 0)) {
                // Flushes the finished row before the ninth entry, so each line holds eight
                // values, for example entries 0-7 and then 8-15.
                brw.write(temp + "\n");
                // Each new row starts with the same four-space indent.
                temp = "    ";
            }
                
            // Colors beyond the used colors of the palette are written as 0
            String str = "";
            // The array always has getTotalColors entries, and only the first countColors come
            // from the palette. For example, 5 used colors of 16 gives 11 trailing zeros.
            if (j < palette.countColors()) {              
                str += palette.getColor( j).toU16();
            } else {
                str += "0";
            }
                
            // Pad out the front with spaces
            for (int i = str.length(); i < 6; i++) {
                // Right-aligns each value in six characters. A u16 has at most five digits
                // (65535), so every value keeps at least one leading space.
                str = " " + str;
            }               
                
            // Add the string
            temp += str;
                
            // Print either a comma (,) or the closing "};" depending on if we are at the end of the array
            if (j < palette.getTotalColors() - 1) {
                // Every entry except the last gets a comma, and the last one closes the C
                // initializer with "};".
                temp += ",";
            } else {
                temp += "};";
            }
        }

        // Write the last line
        brw.write( temp);

        // Write the symbol footer
        brw.write( "\n");

        // Print the file footer
        brw.write( "\n");
        brw.write( "//--------------------------------------------------------------------------------------\n");
        brw.write( "// EOF\n");
        brw.write( "//--------------------------------------------------------------------------------------\n");
        
        // Close the file
        brw.close();
    }
    
    /** Returns a default string for this class
     *  @return "Default palette export" */
    public String toString() {
        return "Default palette export";
    }
    
    /** Returns the panel with the user preferences for this export module.
     *  @return a preferences panel, or null if there are no custom preferences */
    public JPanel getExportPreferences() {
        return prefJP;
    }
    
    /** Updates the user's custom preferences for export
     *  @param aSet a set of sprites
     *  @param aPalette a set of colors
     *  @param aSpriteName a name of a sprite */
    public void updateExportPreferences(GBASet aSet, GBAPalette aPalette, String aSpriteName) {
    }
}
