// Stand-in for the maker's own framework, which can't be had.
package consilium.language;

import java.util.ResourceBundle;

public class Babel {

	public static Babel getInstance() {
		return new Babel();
	}

	public ResourceBundle getLanguageBundle() {
		return ResourceBundle.getBundle("Language");
	}
}
