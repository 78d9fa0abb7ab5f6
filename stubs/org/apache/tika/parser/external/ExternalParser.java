// Stand-in for Apache Tika's ExternalParser: no tika-core has the static c(...) that
// DispatchRunnable calls. It extracts metadata from a stream's lines with the patterns it is given.
package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

public class ExternalParser {
    private Map<Pattern, String> metadataPatterns = Collections.emptyMap();

    /** Each pattern maps to the metadata name under which its match is added. */
    public void setMetadataExtractionPatterns(Map<Pattern, String> patterns) {
        this.metadataPatterns = patterns;
    }

    /**
     * Reads the stream as UTF-8 lines and adds each pattern's first group (the whole match when it
     * has none) under its name; the stream is closed.
     */
    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        metadata.add(entry.getValue(),
                                matcher.group(matcher.groupCount() > 0 ? 1 : 0));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
