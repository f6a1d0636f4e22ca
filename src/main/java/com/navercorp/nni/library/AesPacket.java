/*
 * Builds and parses encrypted packets. On the wire a packet is a 4-byte header, then AES
 * ciphertext, then one byte that holds the padding size. Header byte 0 is a magic code derived
 * from the length, and bytes 1–3 give the big-endian length of everything after the header. Inside
 * the ciphertext sits a second 4-byte header carrying the payload length, followed by the payload.
 * createPacket stores its result in packetBytes for getPacketBytes, and lookupPacket reverses the
 * process; both use the key chosen by setAesSecretKey.
 */
package com.navercorp.nni.library;

import com.navercorp.nni.NNILogger;

import java.io.ByteArrayOutputStream;

public class AesPacket {
    private byte[] packetBytes;
    private static AesPacket instance = null;
    /**
     * Size of both the outer header and the inner plaintext header.
     */
    static final int PACKET_HEADER_SIZE = 4;
    /**
     * Number of bytes after the ciphertext; that byte records the padding size.
     */
    static final int PACKET_PADDING = 1;

    /* 암호화 시 사용될 비밀키 */
    private String NEW_AES_SECRET_KEY = "";
    /**
     * Table used when the alternative key is disabled; keyConvertIntArrayToString narrows each
     * entry to one char of the key string.
     */
    private static int[] ENCODE_AES_KEY = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Static, so the chosen key is shared process-wide; an empty value means not yet built, and
     * getAesSecretKey fills it in lazily.
     */
    private static String AES_SECRET_KEY = "";

    /**
     * Passed to AesCrypto as isEncoded: when true, the key string is base-36 text that AesCrypto
     * decodes into key bytes.
     */
    private boolean enable = false;

    public static AesPacket getInstance()
    {
        if(instance == null) instance = new AesPacket();

        return instance;
    }

    /**
     * Any exception is logged and yields false, leaving packetBytes unchanged.
     */
    public boolean createPacket(byte[] srcBytes){
        boolean created = false;
        try{
            /* 암호화되지 않은 바디 패킷 추출 */
            int srcLength = srcBytes.length;
            byte[] primitiveHeadBytes = new byte[PACKET_HEADER_SIZE];
            // The inner header holds the raw payload length, e.g. 10 for a 10-byte payload.
            generateHeader(primitiveHeadBytes,srcLength);
            byte[] primitiveBodyBytes = srcBytes;

            /* 암호화되지 않은 패킷 작성 */
            ByteArrayOutputStream primitivePacketStream = new ByteArrayOutputStream();
            primitivePacketStream.write(primitiveHeadBytes,0,PACKET_HEADER_SIZE);
            primitivePacketStream.write(primitiveBodyBytes,0,primitiveBodyBytes.length);
            byte[] primitivePacketBytes = primitivePacketStream.toByteArray();
            primitivePacketStream.close();

            /* 블록 암호화를 위해 패킷에 패딩 추가 */
            int paddingSize = AesCrypto.GetPaddingSize(primitivePacketBytes.length);
            byte[] paddingByte = {(byte)(paddingSize & 0xFF)};

            /* 패킷 암호화 */
            byte[] packetBodyBytes = AesCrypto.encrypt(primitivePacketBytes,getAesSecretKey(),paddingSize,enable);
            int bodyPacketBytesSize = packetBodyBytes.length;

            /* 암호화된 패킷 작성 */
            ByteArrayOutputStream packetStream = new ByteArrayOutputStream();

            /* 매직 바이트 작성 및 추가 */
            byte[] packetHeadBytes = new byte[PACKET_HEADER_SIZE];
            // The outer length counts the ciphertext plus the padding byte (16 + 1 = 17 in the
            // example), and the magic byte is derived from that same 17.
            addMagicCode(packetHeadBytes,bodyPacketBytesSize+PACKET_PADDING);

            /* 맥직 바이트, 패킷 해더, 암호화된 패킷 바디, 패딩사이즈 순으로 패킷 작성 */
            packetStream.write(packetHeadBytes,0,PACKET_HEADER_SIZE);
            packetStream.write(packetBodyBytes,0,bodyPacketBytesSize);
            packetStream.write(paddingByte,0,PACKET_PADDING);

            // The example packet comes to 4 + 16 + 1 = 21 bytes.
            packetBytes = packetStream.toByteArray();
            packetStream.close();

            created = true;
        }catch(Exception e){
            String log = String.format("%s",e.toString());
            NNILogger.e(log,e);
        }

        return created;
    }

    /**
     * Reads bytes 1–3 as a 24-bit big-endian length and adds the 4 header bytes; the magic in byte
     * 0 is not used here. Returns -1 for null, for fewer than 4 bytes, or when the array is
     * shorter than the size it claims. Example: header bytes 1–3 of 00 00 11 give 17 + 4 = 21.
     */
    public static int extractPacketSize(byte[] srcPacketBytes)
    {
        int packetSize;

        if(null != srcPacketBytes)
        {
            if(srcPacketBytes.length < PACKET_HEADER_SIZE) packetSize = -1;
            else{
                packetSize = (srcPacketBytes[3] & 0xFF) +
                        ((srcPacketBytes[2] & 0xFF) << 8) +
                        ((srcPacketBytes[1] & 0xFF) << 16) +
                        PACKET_HEADER_SIZE;

                int bytesSize = srcPacketBytes.length;

                if(packetSize > bytesSize) packetSize = -1;
            }
        }
        else packetSize = -1;

        return packetSize;
    }

    public byte[] lookupPacket(byte[] srcPacketBytes){
        byte[] bytes;

        try{

            // Overwrites packetBytes, so getPacketBytes now returns the received packet rather
            // than the last created one.
            packetBytes = srcPacketBytes;
            // A -1 size gives a body size of -5, which ends in null through either the magic check
            // or the caught exception; callers pass packets already measured by extractPacketSize.
            int packetSize = extractPacketSize(packetBytes);

            int bodyPacketSize = packetSize-PACKET_HEADER_SIZE;
            // The magic is recomputed from the body length (17 in the example) and compared with
            // byte 0; a mismatch rejects the packet as null.
            byte magicbyte = generateMagicCode(bodyPacketSize);
            if(!checkMagicCode(magicbyte,packetBytes[0])){
                bytes = null;
            }else{
                ByteArrayOutputStream packetStream = new ByteArrayOutputStream();
                // The ciphertext is the body minus its last byte: 17 - 1 = 16 bytes from offset 4.
                // The trailing padding-size byte is not read back.
                packetStream.write(packetBytes,PACKET_HEADER_SIZE,bodyPacketSize-PACKET_PADDING);
                byte[] packetBodyBytes = packetStream.toByteArray();
                packetStream.close();
                // Decrypts with NoPadding, so any PKCS5 pad bytes stay in the result; the inner
                // length header is what trims them off.
                byte[] primitivePacketBytes = AesCrypto.decrypt(packetBodyBytes, getAesSecretKey(), enable);

                ByteArrayOutputStream primitivePacketStream = new ByteArrayOutputStream();
                // The inner length is read as a full 32-bit big-endian int; createPacket leaves
                // byte 0 of that header zero.
                int bodySize = ((primitivePacketBytes[3] & 0xFF)) |
                                ((primitivePacketBytes[2] & 0xFF) << 8) |
                                ((primitivePacketBytes[1] & 0xFF) << 16) |
                                ((primitivePacketBytes[0] & 0xFF) << 24);
                // Copies exactly bodySize bytes after the inner header, e.g. 10 of the 16
                // decrypted bytes, which drops the padding.
                primitivePacketStream.write(primitivePacketBytes,PACKET_HEADER_SIZE,bodySize);
                bytes = primitivePacketStream.toByteArray();
                primitivePacketStream.close();
            }
        }catch(Exception e){
            String log = String.format("%s",e.toString());
            NNILogger.e(log,e);
            bytes = null;
        }
        return bytes;
    }

    public byte[] getPacketBytes(){
        return packetBytes;
    }

    /**
     * Sets the high bits to 0x50 and packs bits 0, 2, 4 and 6 of the value into bits 0–3. Example:
     * 17 (binary 10001) has bits 0 and 4 set, giving 0x50 | 0x01 | 0x04 = 0x55.
     */
    private byte generateMagicCode(int magicSrc){
        byte magicByte;
        String magicCodeString;

        magicByte = (byte) (0x50
                                |(magicSrc & 0x01)
                                |((magicSrc & 0x04) >> 1)
                                |((magicSrc & 0x10) >> 2)
                                |((magicSrc & 0x40) >> 3));

        magicCodeString = Integer.toBinaryString(magicByte);

        while(magicCodeString.length() % 8 != 0) magicCodeString = "0" + magicCodeString;

        return magicByte;
    }

    private boolean checkMagicCode(byte src1, byte src2){return  (src1==src2);}

    /**
     * Writes the value as a 24-bit big-endian number into bytes 1–3 and leaves byte 0 untouched,
     * e.g. 17 becomes 00 00 11. Bits above 0xFFFFFF are lost.
     */
    public void generateHeader(byte[] srcBytes, int value)
    {
        srcBytes[1] = (byte)((value >> 16) & 0xFF);
        srcBytes[2] = (byte)((value >> 8) & 0xFF);
        srcBytes[3] = (byte)(value & 0xFF);

        logbytes(srcBytes);
    }

    public void logbytes(byte[] srcBytes)
    {
    }

    /**
     * The header goes first and the magic second; generateHeader never writes byte 0, so the magic
     * survives.
     */
    private boolean addMagicCode(byte[] packetHeadBytes, int magicSrc){
        boolean added = false;
        try{
            generateHeader(packetHeadBytes,magicSrc);
            packetHeadBytes[0] = generateMagicCode(magicSrc);

            logbytes(packetHeadBytes);
            added = true;
        }catch (Exception e){}

        return added;
    }

    /**
     * Narrows each table entry to a byte and then a char, one char per entry, so the 16 entries
     * give a 16-char string.
     */
    private String keyConvertIntArrayToString()
    {
        String aesKey = "";
        byte cvtByte;

        for(int i =0;i<ENCODE_AES_KEY.length;i++)
        {
            cvtByte = (byte)ENCODE_AES_KEY[i];
            aesKey += Character.toString((char)cvtByte);
        }

        return aesKey;
    }

    private String getAesSecretKey()
    {
        // Builds the table key on first use if setAesSecretKey has not supplied one.
        if(AES_SECRET_KEY.length() == 0) AES_SECRET_KEY = keyConvertIntArrayToString();

        return AES_SECRET_KEY;
    }

    /**
     * Both branches replace the shared static key and the enable flag together. setNewSecretKey
     * must be called before setAesSecretKey(true), because the new key is copied only at this
     * call.
     */
    public void setAesSecretKey(boolean enable)
    {
        if(enable == true)
        {
            AES_SECRET_KEY = NEW_AES_SECRET_KEY;
            this.enable = enable;
        }
        else
        {
            AES_SECRET_KEY = keyConvertIntArrayToString();
            this.enable = enable;
        }
    }

    public void setNewSecretKey(String newSecretKey){NEW_AES_SECRET_KEY = newSecretKey;}
}
