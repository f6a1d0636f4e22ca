package app.logger

/** Whether the logger reports session events: NONE never does; SEND_WITH_SAVE sends them and keeps them on the device. */
enum class SessionMode { NONE, SEND_WITH_SAVE }
