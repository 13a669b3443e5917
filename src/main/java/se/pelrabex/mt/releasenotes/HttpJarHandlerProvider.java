/*
 * Supplies a URL stream handler for the httpjar protocol alone and returns null for any other, so
 * the JVM keeps looking elsewhere. Opening a connection looks up a system class path resource and
 * hands back that resource's own connection, or throws FileNotFoundException when none exists.
 */
package se.pelrabex.mt.releasenotes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

// httpjar://release-notes/X is the class path resource /release-notes/X.
public class HttpJarHandlerProvider extends URLStreamHandlerProvider {

	@Override
	public URLStreamHandler createURLStreamHandler(final String protocol) {
		return !"httpjar".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(final URL url) throws IOException {
				final URL resource = ClassLoader.getSystemResource(url.getHost() + url.getPath());
				if (resource == null) {
					throw new FileNotFoundException(url.toString());
				}
				return resource.openConnection();
			}
		};
	}
}
