/*
 * Payload variants passed to Connection.send and delivered to MessageListener: raw bytes, text, a
 * JSON object, or nothing. The constructors keep the given reference as it is. Only
 * ByteArrayMessage.of copies its input.
 */
package eval;

import org.json.JSONObject;

public abstract class Message {
    public static class BytesMessage extends Message {
        public byte[] data;

        public BytesMessage(byte[] data) {
            this.data = data;
        }
    }

    public static class TextMessage extends Message {
        public String text;

        public TextMessage(String text) {
            this.text = text;
        }
    }

    public static class EmptyMessage extends Message {
    }

    public static class ByteArrayMessage extends Message {
        public byte[] data;

        public ByteArrayMessage(byte[] data) {
            this.data = data;
        }

        /**
         * The clone means later changes to the caller's array don't reach the message; a null
         * array passes through as null data.
         */
        public static ByteArrayMessage of(byte... data) {
            if (data != null) {
                data = data.clone();
            }

            return new ByteArrayMessage(data);
        }
    }

    public static class JsonMessage extends Message {
        public JSONObject json;

        public JsonMessage(JSONObject json) {
            this.json = json;
        }
    }

    public static class JsonObjectMessage extends Message {
        public JSONObject json;

        public JsonObjectMessage(JSONObject json) {
            this.json = json;
        }
    }
}
