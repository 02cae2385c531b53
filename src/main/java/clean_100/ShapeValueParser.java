/*
 * Shared ValueParser instance that passes the reader and the float argument, unchanged, to
 * KeyframeParser.parse.
 */
package clean_100;

import java.io.IOException;

public class ShapeValueParser implements ValueParser
{
    public static final ShapeValueParser INSTANCE = new ShapeValueParser();

    @Override
    public Object parse(JsonReader jsonReader, float f)
            throws IOException
    {
        return KeyframeParser.parse(jsonReader, f);
    }
}
