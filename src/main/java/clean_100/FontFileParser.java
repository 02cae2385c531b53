/*
 * Reads one JSON object into a Font, taking fFamily, fName, fStyle and ascent and skipping every
 * other key together with its value.
 */
package clean_100;

import java.io.IOException;

public class FontFileParser {
  public static final JsonReader.Options ATTRIBUTE_NAMES = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

  public static Font parse(JsonReader reader) throws IOException {
    String family = null;
    String name = null;
    String style = null;
    float ascent = 0f;
    reader.beginObject();
    while (reader.hasNext()) {
      // The index is the name's position in ATTRIBUTE_NAMES, and an unmatched name falls to the
      // skip branch. Absent keys leave null strings and an ascent of 0.
      int i = reader.selectName(ATTRIBUTE_NAMES);
      if (i == 0) {
        family = reader.nextString();
      } else if (i == 1) {
        name = reader.nextString();
      } else if (i == 2) {
        style = reader.nextString();
      } else if (i != 3) {
        reader.skipName();
        reader.skipValue();
      } else {
        ascent = (float) reader.nextDouble();
      }
    }
    reader.endObject();
    return new Font(family, name, style, ascent);
  }
}
