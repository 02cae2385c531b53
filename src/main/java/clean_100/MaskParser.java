/*
 * Streams the properties of one JSON object and builds a ShapeTrim from its start, end, offset,
 * name, type and hidden values. Float properties go through AppHolder.AppConfig.parseFloatValue,
 * and the type id is mapped by ShapeTrim.Type.forId.
 */
package clean_100;

import java.io.IOException;

public class MaskParser {
    /**
     * Order matters: selectName returns the position of a key in this list, which the switch cases
     * 0 to 5 rely on; for example "nm" gives 3.
     */
    public static JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

    public static ShapeTrim parse(JsonReader reader, Composition composition) throws IOException {
        String name = null;
        ShapeTrim.Type type = null;
        AnimatableFloat start = null;
        AnimatableFloat end = null;
        AnimatableFloat offset = null;
        boolean hidden = false;
        // No beginObject or endObject call is made here, so the reader must already be positioned
        // inside the object.
        while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_NAMES)) {
                case 0:
                    start = AppHolder.AppConfig.parseFloatValue(reader, composition, false);
                    break;
                case 1:
                    end = AppHolder.AppConfig.parseFloatValue(reader, composition, false);
                    break;
                case 2:
                    offset = AppHolder.AppConfig.parseFloatValue(reader, composition, false);
                    break;
                case 3:
                    name = reader.nextString();
                    break;
                case 4:
                    type = ShapeTrim.Type.forId(reader.nextInt());
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                // Unknown keys are skipped, so extra fields in the JSON do not stop parsing.
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Properties absent from the JSON stay null, and hidden stays false.
        return new ShapeTrim(name, type, start, end, offset, hidden);
    }
}
