/*
 * Reads text lines from a stream, splitting only on '\n', so any '\r' stays in the returned line.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LineReader extends InputStreamReader {
	public LineReader(InputStream is) {
		super(is);
	}

	/**
	 * Returns null at EOF.
	 */
	public final String readLine() throws IOException {
		String s = "";
		int i = 0;
		for (;;) {
			int c;
			if ((c = read()) == -1) {
				// An unterminated last line is still returned.
				if (i == 0) {
					return null;
				}
				return s;
			} else if (c == '\n') {
				return s;
			} else {
				s = s + (char) c;
				i++;
			}
		}
	}
}
