package clear.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A growing byte buffer whose bytes can be read in place; TrashScanCache writes its records in it.
 */
public class RecordBuffer extends ByteArrayOutputStream {

    public RecordBuffer(int size) {
        super(size);
    }

    public void writeInt(int value, ByteOrder order) {
        byte[] bytes = ByteBuffer.allocate(4).order(order).putInt(value).array();
        write(bytes, 0, 4);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
