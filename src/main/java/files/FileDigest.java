/*
 * Names a file's type by comparing the uppercase hex of its first bytes with a prefix table. The
 * first matching row wins, and "bin" is returned when none matches.
 */
package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// a saved file's type, from its first bytes
public final class FileDigest {
    private static final String[][] SIGNATURES = {
            { "89504E47", "png" }, { "FFD8FF", "jpg" }, { "47494638", "gif" },
            { "25504446", "pdf" }, { "504B0304", "zip" },
    };

    public static String getFileType(File file) throws IOException {
        byte[] head = new byte[8];
        FileInputStream in = new FileInputStream(file);
        int read;
        try {
            // Reads at most 8 bytes. An empty file returns -1, which Math.max turns into 0 loop
            // rounds, so the hex stays empty and the result is "bin". A 2-byte file gives 4 hex
            // digits, shorter than every prefix, and is also "bin".
            read = in.read(head);
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < Math.max(read, 0); i++) {
            hex.append(String.format("%02X", head[i]));
        }
        for (String[] signature : SIGNATURES) {
            if (hex.toString().startsWith(signature[0])) {
                return signature[1];
            }
        }
        return "bin";
    }
}
