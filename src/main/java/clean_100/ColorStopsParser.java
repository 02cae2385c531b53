/*
 * Reads a flat list of numbers from reader and turns it into a ColorValues of gradient stops. The
 * numbers may be wrapped in one array. Each color stop takes four values: a position, then red,
 * green and blue in the range 0..1. Any values after the color stops are read as opacity stops,
 * and these rewrite each color's alpha. The number of color stops is set in the constructor, or,
 * when it is -1, taken from the first list parsed.
 */
package clean_100;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ColorStopsParser implements Bo {
    public int colorCount;

    public ColorStopsParser(int colorCount) {
        this.colorCount = colorCount;
    }

    @Override
    public Object a(Eo reader, float scale) throws IOException {
        List<Float> data = new ArrayList<Float>();
        // The array wrapper is optional. When it is present, it is entered before the loop and
        // closed after it, so bare values are accepted as well.
        boolean wasInArray = reader.l() == Eo.b.BEGIN_ARRAY;
        if (wasInArray) {
            reader.a();
        }

        while (reader.f()) {
            data.add(Float.valueOf((float) reader.h()));
        }

        if (wasInArray) {
            reader.c();
        }

        // The derived count is stored in the field, so later calls on the same parser reuse it and
        // do not recount. For example, 8 values give 2 stops.
        if (this.colorCount == -1) {
            this.colorCount = data.size() / 4;
        }

        float[] positions = new float[this.colorCount];
        int[] colors = new int[this.colorCount];
        int r = 0;
        int g = 0;
        int b = 0;

        // The data must hold at least colorCount × 4 values. For the input 0, 1, 0.5, 0, the stop
        // gets position 0 and color argb(255, 255, 127, 0), because 0.5 × 255 = 127.5 truncates to
        // 127.
        for (int i = 0; i < this.colorCount * 4; ++i) {
            int colorIndex = i / 4;
            double value = ((Float) data.get(i)).floatValue();
            switch (i % 4) {
                case 0:
                    positions[colorIndex] = (float) value;
                    continue;
                case 1:
                    r = (int) (value * 255.0D);
                    break;
                case 2:
                    g = (int) (value * 255.0D);
                    break;
                case 3:
                    b = (int) (value * 255.0D);
                    colors[colorIndex] = Color.argb(255, r, g, b);
                    break;
            }
        }

        ColorValues colorValues = new ColorValues(positions, colors);
        int index = this.colorCount * 4;
        // Values after the color stops are (position, opacity) pairs applied as alpha to each color
        if (data.size() > index + 1) {
            // An odd trailing value is dropped by the halving, and a lone one makes no pair.
            int opacityStopsCount = (data.size() - index) / 2;
            double[] opacityPositions = new double[opacityStopsCount];
            double[] opacities = new double[opacityStopsCount];
            int j = 0;

            for (int i = index; i < index + opacityStopsCount * 2; ++i) {
                if (i % 2 == 0) {
                    opacityPositions[j] = ((Float) data.get(i)).floatValue();
                } else {
                    opacities[j] = ((Float) data.get(i)).floatValue();
                    ++j;
                }
            }

            for (int colorIdx = 0; colorIdx < colorValues.colors.length; ++colorIdx) {
                int color = colorValues.colors[colorIdx];
                double position = colorValues.positions[colorIdx];
                // A color that lies past every opacity stop keeps the last opacity. So does every
                // color when there is only one opacity stop.
                double opacity = opacities[opacities.length - 1];

                for (int stopIdx = 1; stopIdx < opacityPositions.length; ++stopIdx) {
                    double nextPosition = opacityPositions[stopIdx];
                    double nextOpacity = opacityPositions[stopIdx - 1];
                    if (opacityPositions[stopIdx] >= position) {
                        // progress is the color's place between the two neighbouring opacity
                        // positions. For stops at 0 and 1 and a color at 0.5, progress is 0.5.
                        double progress = (position - nextOpacity) / (nextPosition - nextOpacity);
                        opacity = GeometryUtils.lerp(opacities[stopIdx - 1], opacities[stopIdx], progress);
                        break;
                    }
                }

                color = Color.argb((int) (opacity * 255.0D), Color.red(color), Color.green(color), Color.blue(color));
                colorValues.colors[colorIdx] = color;
            }
        }

        return colorValues;
    }
}
