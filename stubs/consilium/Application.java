// Stand-in for the maker's own framework, which can't be had.
package consilium;

public class Application {

	public static final boolean MAC_OS_X = System.getProperty("os.name").startsWith("Mac OS X");
}
