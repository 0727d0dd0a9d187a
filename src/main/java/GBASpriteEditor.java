/*
 * Starts the program by opening a single editor window centred on the screen.
 */
import org.obtabex.gbaspriteeditor.gui.GBASpriteEditorLauncher;

public abstract
class
	GBASpriteEditor
{
public static
void
	main
		(String[] args)
	{
	GBASpriteEditorLauncher.openEditor(-1, -1);
	}

}
