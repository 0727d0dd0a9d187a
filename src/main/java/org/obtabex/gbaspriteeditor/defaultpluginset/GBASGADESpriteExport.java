package org.obtabex.gbaspriteeditor.defaultpluginset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.obtabex.gbaspriteeditor.exportplugin.GBASpriteExportPlugin;
import org.obtabex.gbaspriteeditor.spriteelements.GBALayer;
import org.obtabex.gbaspriteeditor.spriteelements.GBAPalette;
import org.obtabex.gbaspriteeditor.spriteelements.GBASet;
import org.obtabex.gbaspriteeditor.spriteelements.GBASprite;

/**
 *  Sprite export for SGADE elements.
 *  
 *  The pixel data can be exported as a SoSpriteAnimation or as a SoImage structure.
 *  
 */
public class GBASGADESpriteExport extends GBASpriteExportPlugin implements ActionListener{

	//CONSTANTS
	public static final String SO_SPRITE_ANIMATION = "SoSpriteAnimation";
	/**
	 * init() adds these same String instances to the combo box, so exportSprite can compare the
	 * selection with == by identity.
	 */
	public static final String SO_IMAGE = "SoImage"; 
	
	//ATTRIBUTES
	protected JPanel prefJP;
	protected JComboBox structureTypeJCB;
	protected JCheckBox includeStructureJCB;
	protected JTextField structureNameJTF;
	
	/**
	 *  Initialize this export plugin.
	 *  
	 *  @return this
	 */
	public GBASpriteExportPlugin init(){
		prefJP = new JPanel( new FlowLayout(FlowLayout.LEFT,10, 10) );
		
		JPanel structureOuterJP = new JPanel(new BorderLayout());
		includeStructureJCB = new JCheckBox("Include structure");
		includeStructureJCB.addActionListener(this);
		// The box is checked after the listener is registered, but setSelected fires no
		// ActionEvent. The combo box and name field simply stay enabled as created, which matches
		// the checked state.
		includeStructureJCB.setSelected(true);
		structureOuterJP.add(includeStructureJCB, BorderLayout.NORTH);
		structureOuterJP.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		
		JPanel structureJPOffset = new JPanel(new BorderLayout());
			JPanel structureJP = new JPanel(new BorderLayout());
			structureTypeJCB = new JComboBox();
			structureTypeJCB.addItem( SO_SPRITE_ANIMATION );
			structureTypeJCB.addItem( SO_IMAGE );
			structureTypeJCB.setPreferredSize(new Dimension(250, structureTypeJCB.getPreferredSize().height));
		structureJP.add(structureTypeJCB, BorderLayout.NORTH);
		structureNameJTF = new JTextField();
		structureNameJTF.setPreferredSize(new Dimension(250, structureNameJTF.getPreferredSize().height));
		structureJP.add(structureNameJTF, BorderLayout.SOUTH);
		structureJP.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
		structureJPOffset.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		structureJPOffset.add(structureJP, BorderLayout.CENTER);
		
		structureOuterJP.add(structureJPOffset, BorderLayout.SOUTH);
		
		prefJP.add(structureOuterJP);
		
		return this;
	}
	
	/**
	 *  Export a sprite.
	 *  
	 *  @param destination Where to save to
	 *  @param dataName Name of the data representing the image pixels
	 *  @param spriteSet A sprite set to be exported.
	 *  @param sprite A sprite to be exported.
	 *  @param pal Palette to be used for color infos.
	 *  @throws FileNotFoundException
	 *  @throws IOException
	 */
	public void exportSprite(File destination, String dataName, GBASet spriteSet, GBASprite sprite, GBAPalette pal) throws FileNotFoundException, IOException{
		//Open a writer
		BufferedWriter out = null;
		// FileWriter replaces any existing file and writes in the platform default charset.
		out = new BufferedWriter( new FileWriter( destination ) );
		//File and project infos
		out.write("\n");
		out.write("//--------------------------------------------------------------------------------------\n");
		out.write("/*!\n");
		out.write("// \\file    "+destination.getName()+"\n");
		out.write("// \\author  "+spriteSet.getAuthor()+"\n");
		out.write("// \\version "+spriteSet.getVersion()+"\n");
		// Each header line becomes its own "// " line. StringTokenizer treats adjacent newlines as
		// one separator, so empty lines are dropped.
		StringTokenizer headerTokenizer = new StringTokenizer( sprite.getHeader(), "\n", false );
			while( headerTokenizer.hasMoreTokens() ){
				out.write("// "+headerTokenizer.nextToken()+"\n");
			}
		out.write("*/\n");
		out.write("//--------------------------------------------------------------------------------------\n");
		out.write("\n");
		//temp counters
		int counter = 0;
		// counter counts pixels and valueCounter counts written values. Neither is reset per row
		// or frame, so pixel pairs and line breaks follow the overall pixel order.
		int valueCounter = 0;
		//'data' array
		int pixelCount = 0;
		int dataSize = 0;
		String type = "";
		// This identity comparison works only because the combo box holds the SO_ constants
		// themselves.
		if( structureTypeJCB.getSelectedItem() == SO_SPRITE_ANIMATION ){
			pixelCount = sprite.getWidth() * sprite.getHeight() * sprite.countFrames(); 
			dataSize = pixelCount;
			type = "u8";
		}
		else if( structureTypeJCB.getSelectedItem() == SO_IMAGE ){
			pixelCount = sprite.getWidth() * sprite.getHeight() * sprite.countFrames();
			// Two pixels share one u16. An 8x8 sprite with 2 frames has 128 pixels and gets 64
			// entries; an odd count rounds down.
			dataSize = pixelCount / 2;
			type = "u16";
		}
		// Without a structure, the array is declared u16 whatever the combo box shows. dataSize
		// and the pixel packing still follow the selection.
		if( includeStructureJCB.isSelected() == false ){
			type = "u16";
		}
		out.write("const "+type+" "+dataName+"[ "+dataSize+" ] = {\n");
		//Some temp strings for writing
		String tempString = "    ";
		String subTempString = "";
		int i = 0;
		//Write the 'data' array
		for(i=0; i<sprite.countFrames(); i++){
			GBALayer mergedElement = null;
			mergedElement = GBALayer.mergeLayers( sprite.getFrame(i).getAllLayers(), pal );
			for(int y=0; y<mergedElement.getHeight(); y++){
				int accumulator = 0;
					for(int x=0; x<mergedElement.getWidth(); x++){
						//Count this pixel
						counter++;
						//Pick the value for this pixel
						if( structureTypeJCB.getSelectedItem() == SO_SPRITE_ANIMATION ){
							accumulator = mergedElement.getPoint(x,y);
						}
						else if( structureTypeJCB.getSelectedItem() == SO_IMAGE ){
							//pack two pixel values into one u16
							if( counter % 2 == 1 ){
								// On an odd counter this is the first pixel of a pair. It is kept
								// as the low byte, and nothing is written yet.
								accumulator = mergedElement.getPoint(x,y);
								continue;
							}
							else{
								// The second pixel goes in the high byte, so pixels 3 then 5 give
								// 3 + 5*256 = 1283.
								accumulator += mergedElement.getPoint(x,y) * 256;
							}
						}
						//Append decimal value right justified to tempString
						subTempString = accumulator+"";
						// Pads to a width of six characters; longer numbers are left unpadded.
						for(int j = subTempString.length(); j< 6; j++){
							subTempString = " "+subTempString;
						}
						//Add this to the list
						tempString += subTempString;
						valueCounter++;
						// Only the value written when counter equals pixelCount gets the closing
						// "};". Every other value gets a comma.
						if( counter < pixelCount ){
							tempString += ",";
						}
						else{
							tempString += "};";
						}
						//Change of line after 8 values
						if( valueCounter % 8 ==0 ){
							out.write(tempString+"\n");
							tempString = "    ";
						}
					}
			}
		}
		//Write the last line
		out.write(tempString);
		// tempString holds the values written since the last break, or only the indent when their
		// count was a multiple of 8.
		out.write("\n");
		
		if( includeStructureJCB.isSelected() == true ){
			//Write additional informations to out
			int width = sprite.getWidth();
			int height = sprite.getHeight();
			int frames = sprite.countFrames();
			// True only for a palette of exactly 16 colors. The boolean is printed as true or
			// false in the C initializer.
			boolean is4BitPerPixel = (pal.getTotalColors() == 16);
			if( structureTypeJCB.getSelectedItem() == SO_SPRITE_ANIMATION ){
				out.write("const SoSpriteAnimation "+structureNameJTF.getText()+" = {"+is4BitPerPixel+", "+width+", "+height+", "+frames+", (u8*) "+dataName+"};");
			}
			else if( structureTypeJCB.getSelectedItem() == SO_IMAGE ){
				out.write("const SoImage "+structureNameJTF.getText()+" = {"+width+", "+height+", true, "+"(u16*) "+dataName+"};");
			}
			out.write("\n");
			out.write("\n");
		}
		
		out.write("//--------------------------------------------------------------------------------------\n");
		StringTokenizer footerTokenizer = new StringTokenizer( sprite.getFooter(), "\n", false );
			while( footerTokenizer.hasMoreTokens() ){
				out.write("// "+footerTokenizer.nextToken()+"\n");
			}
		out.write("//--------------------------------------------------------------------------------------\n");
		//close the writer
		out.close();
	}
	
	/**
	 *  Get the name of this export plugin.
	 *  
	 *  @return Name of exported file type
	 */
	public String toString(){
		return "SGADE sprite export";
	}
	
	/**
	 *  Get a panel containing the default preferences.
	 *  
	 *  @return Preferences panel
	 */
	public JPanel getExportPreferences(){
		// prefJP is built only by init(); before that this returns null.
		return prefJP;
	}
	
	/**
	 *  Update preferences for a sprite.
	 *  
	 *  This method will suggest a structure name.
	 *  
	 *  @param set Current GBASet
	 *  @param sprite GBASprite to be exported
	 *  @param prefix A prefix for structure name
	 */
	public void updateExportPreferences(GBASet set, GBASprite sprite, String prefix){
		// The suffix is "Animation" whichever structure type is selected.
		structureNameJTF.setText(prefix+"Animation");
	}
	
	/**
	 *  ActionListener callback.
	 *  
	 *  @param e ActionEvent from buttons and other controls in default preferences GUI
	 */
	public void actionPerformed(ActionEvent e){
		
		//A click on the <include structure> checkbox
		if( e.getSource() == includeStructureJCB ){
			// exportSprite still reads the combo box when it is disabled, because the pixel
			// packing depends on it.
			structureTypeJCB.setEnabled( includeStructureJCB.isSelected() );
			structureNameJTF.setEnabled( includeStructureJCB.isSelected() );
		}
	}
	
}
