/*
 * Reads and writes a container record as DataInput/DataOutput binary. A record is a modified-UTF-8
 * id and a boolean flag, followed only when the flag is true by the token XML, signature and
 * request time in that order. Both methods must keep that same field order, and both close the
 * stream they are given.
 */
package com.mitavik.mobile.ocr4;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class RtrContainerData {
    public String ContainerId;
    public String XmlToken;
    public String Signature;
    public String RequestTime;

    /**
     * Closing the DataInputStream also closes the buffered wrapper and the caller's
     * FileInputStream. A truncated file ends in EOFException from readUTF, and any fields read
     * before that point stay assigned.
     */
    public void ReadContainerData(FileInputStream inputStream) throws IOException {
        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        final DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

        ContainerId = dataInputStream.readUTF();

        boolean hasToken = dataInputStream.readBoolean();
        if (hasToken) {
            XmlToken = dataInputStream.readUTF();
            Signature = dataInputStream.readUTF();
            RequestTime = dataInputStream.readUTF();
        }
        else {
            XmlToken = null;
            Signature = null;
            RequestTime = null;
        }

        dataInputStream.close();
        bufferedInputStream.close();
    }

    /**
     * The flag depends on XmlToken alone. When XmlToken is non-null, Signature and RequestTime
     * must be non-null as well, because writeUTF throws NullPointerException on null, as it does
     * for a null ContainerId. Any string that encodes to more than 65535 bytes makes writeUTF
     * throw UTFDataFormatException.
     */
    public void WriteContainerData(FileOutputStream outputStream) throws IOException {
        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        final DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

        dataOutputStream.writeUTF(ContainerId);

        boolean hasToken = (XmlToken != null);
        dataOutputStream.writeBoolean(hasToken);
        if (hasToken) {
            dataOutputStream.writeUTF(XmlToken);
            dataOutputStream.writeUTF(Signature);
            dataOutputStream.writeUTF(RequestTime);
        }

        // Flushing before close pushes buffered bytes to the file, and close then also closes the
        // caller's FileOutputStream.
        dataOutputStream.flush();
        bufferedOutputStream.flush();
        dataOutputStream.close();
        bufferedOutputStream.close();
    }
}
