/*
 * Parses a point, scaled by the given factor, from the next JSON value. Arrays and objects go to
 * JsonUtils.jsonToPoint, a bare number starts an inline x, y pair, and any other token throws.
 */
package clean_100;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser implements ValueParser {
  public static final PointFParser INSTANCE = new PointFParser();

  @Override public Object parse(JsonReader reader, float scale) throws IOException {
    JsonReader.JsonToken token = reader.peek();

    if (token == JsonReader.JsonToken.BEGIN_ARRAY) {
      return JsonUtils.jsonToPoint(reader, scale);
    } else if (token == JsonReader.JsonToken.BEGIN_OBJECT) {
      return JsonUtils.jsonToPoint(reader, scale);
    } else if (token == JsonReader.JsonToken.NUMBER) {
      PointF point = new PointF(
          (float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    } else {
      throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
    }
  }
}
