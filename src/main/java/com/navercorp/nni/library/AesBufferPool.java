/*
 * Buffers the byte stream of encrypted packets in a single shared instance. Outgoing bytes pile up
 * in one stream, and getSendBuffer hands them all out and empties it. Incoming bytes are appended,
 * then cut into whole packets by the length that AesPacket.extractPacketSize reads.
 * AesPacket.lookupPacket decrypts each packet, JsonTranslator turns it into a JSONObject, and
 * popJsonPackets hands the results out in arrival order. Any trailing partial packet stays
 * buffered until more bytes arrive.
 */
package com.navercorp.nni.library;

import com.navercorp.nni.NNILogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AesBufferPool {
    private ByteArrayOutputStream sendBufferStream;
    private ByteArrayOutputStream recvBufferStream;

    private static AesBufferPool instance = null;

    private List<JSONObject> jsonPackets;

    /**
     * Builds the instance and its two streams and packet list on the first call only; later calls
     * share them.
     */
    public static AesBufferPool getInstance()
    {
        if(instance == null)
        {
            instance = new AesBufferPool();
            instance.sendBufferStream = new ByteArrayOutputStream();
            instance.recvBufferStream = new ByteArrayOutputStream();
            instance.jsonPackets = new ArrayList<JSONObject>();
        }

        return instance;
    }

    private AesBufferPool(){
    }

    public void clearBufferPool() throws IOException {
        sendBufferStream.reset();
        recvBufferStream.reset();
    }

    public void addSendBuffer(byte[] srcBytes) throws IOException{
        sendBufferStream.write(srcBytes);
    }

    /**
     * Returns everything added since the last call and empties the stream, so each sent byte is
     * handed out once.
     */
    public byte[] getSendBuffer(){
        byte[] buffer = sendBufferStream.toByteArray();
        sendBufferStream.reset();

        return buffer;
    }

    public void addRecvBuffer(byte[] srcBytes) throws IOException{
        recvBufferStream.write(srcBytes);

        byte[] recvBytes;
        recvBytes = getRecvBuffer();
        int packetSize;

        // Each pass takes one whole packet from the front and writes the remainder back. Example:
        // 30 buffered bytes whose header claims 17 body bytes give a packet size of 21. Those 21
        // bytes are decoded and the other 9 are kept. On the next pass extractPacketSize sees 9
        // bytes and returns -1 if their header claims more than the 5 after it.
        while(recvBytes.length > 0){
            packetSize = AesPacket.extractPacketSize(recvBytes);
            // -1 means fewer than 4 bytes or an incomplete packet; the bytes stay in
            // recvBufferStream until the next call appends more.
            if(packetSize <= 0){
                break;
            }
            ByteBuffer packetBuffer = ByteBuffer.wrap(recvBytes,0,packetSize);

            byte[] packetStream = new byte[packetSize];
            packetBuffer.get(packetStream);
            // The packet is consumed from the buffer even when decoding fails, so a bad packet is
            // dropped instead of blocking the stream.
            restructPacket(packetStream);

            // The buffer is cleared and only the bytes after this packet are written back, so the
            // next pass starts at the next packet header.
            recvBufferStream.reset();

            if(recvBytes.length > packetSize){
                recvBufferStream.write(recvBytes,packetSize,recvBytes.length - packetSize);
            }
            recvBytes = getRecvBuffer();
        }
    }

    public byte[] getRecvBuffer(){
        return recvBufferStream.toByteArray();
    }

    private void restructPacket(byte[] packetStream){
        AesPacket recvPacket = AesPacket.getInstance();
        byte[] destJsonBytes = recvPacket.lookupPacket(packetStream);

        // lookupPacket returns null on a magic mismatch or a decrypt error, and the packet is
        // skipped. Whatever toJson returns, including null for unparsable text, is queued as is.
        if(destJsonBytes != null) {
            JSONObject recvJson = JsonTranslator.toJson(destJsonBytes);
            pushJsonPackets(recvJson);

            NNILogger.i(getClass().getSimpleName().concat(".restruckPacket()"));
        }
    }

    public void pushJsonPackets(JSONObject json){
        jsonPackets.add(json);
    }
    /**
     * Removes and returns the oldest queued object, or null when the queue is empty.
     */
    public JSONObject popJsonPackets(){
        JSONObject object;
        if(jsonPackets.size() == 0){
            object = null;
        }else{
            object = jsonPackets.get(0);
            jsonPackets.remove(0);
        }
        return object;
    }
    public List<JSONObject> getJsonPacketLists(){
        // Returns null instead of an empty list when nothing is queued; otherwise it returns the
        // live internal list, so a caller's edits change the queue itself.
        return jsonPackets.size() == 0 ? null : jsonPackets;
    }

    public void removeAllPacketLists(){
        jsonPackets.clear();
    }
}
