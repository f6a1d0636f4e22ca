package com.naver.gfpsdk.internal.location

import android.content.Context
import com.naver.ads.NasLogger
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/**
 * GFP 위치정보 데이터를 JSON 파일 형태로 관리하는 저장소
 *
 * 저장 기능:
 * - GPS 위치 데이터
 * - 액세스포인트 정보
 * - 데이터 제한 관리 (GPS: 300개, AP: 5000개)
 * - 원자적 파일 쓰기 (Atomic Rename 패턴)
 */
internal class LocationDataStorage(context: Context) {

    companion object {
        private val logTag: String = LocationDataStorage::class.java.simpleName

        const val gpsPointsFileName = "gfp_gps_points.json"
        const val accessPointsFileName = "gfp_access_points.json"

        private const val maxGpsPoints = 300
        private const val maxAccessPoints = 5000
    }

    // 데이터 저장 디렉토리 (context.filesDir 사용)
    private val filesDirLazy = lazy { context.filesDir }

    // 파일별 동기화용 잠금 객체
    private val gpsLock = Any()
    /**
     * Code that needs both files takes gpsLock before accessLock, as clearAll does. Any new method
     * holding both locks must keep that order, or two callers could each wait on the other's lock.
     */
    private val accessLock = Any()

    private fun gpsPointsFile(): File = File(dataDirectory(), gpsPointsFileName)

    private fun accessPointsFile(): File = File(dataDirectory(), accessPointsFileName)

    private fun dataDirectory(): File = filesDirLazy.value

    /**
     * Keeps the last maxSize entries and drops entries from the front. For 305 entries with
     * maxSize 300, indices 5 to 304 are kept and 5 are removed. Every element must be a JSON
     * object, or getJSONObject throws.
     */
    private fun trimToLimit(jsonArray: JSONArray, maxSize: Int): JSONArray {
        if (jsonArray.length() <= maxSize) {
            return jsonArray
        }

        // 최신 항목만 유지 (배열의 끝 부분)
        val startIndex = jsonArray.length() - maxSize
        val trimmedArray = JSONArray()
        for (i in startIndex until jsonArray.length()) {
            trimmedArray.put(jsonArray.getJSONObject(i))
        }

        NasLogger.debug(logTag, "Data limit applied: removed ${jsonArray.length() - maxSize} old items")
        return trimmedArray
    }


    fun clearAll() {
        synchronized(gpsLock) {
            synchronized(accessLock) {
                try {
                    writeJsonArray(gpsPointsFile(), JSONArray())
                    writeJsonArray(accessPointsFile(), JSONArray())
                    NasLogger.info(logTag, "Location data files cleared")
                } catch (e: Exception) {
                    NasLogger.warn(logTag, "Failed to clear location files: ${e.message}", e)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun drainAccessPoints(): JSONArray {
        synchronized(accessLock) {
            // Reading and resetting happen under one lock. An append made through this class
            // therefore lands either in the returned snapshot or in the emptied file, and is never
            // lost between the two steps.
            val snapshot = readJsonArray(accessPointsFile())
            // When nothing is stored, the file is not rewritten, so an empty drain does no write.
            if (snapshot.length() > 0) {
                writeJsonArray(accessPointsFile(), JSONArray())
            }
            return snapshot
        }
    }

    @Throws(IOException::class)
    fun drainGpsPoints(): JSONArray {
        synchronized(gpsLock) {
            val snapshot = readJsonArray(gpsPointsFile())
            if (snapshot.length() > 0) {
                writeJsonArray(gpsPointsFile(), JSONArray())
            }
            return snapshot
        }
    }

    /** The newest GPS fix kept, or null when none is (the device info's location). */
    fun lastGpsPoint(): GpsPoint? {
        val points = synchronized(gpsLock) { readJsonArray(gpsPointsFile()) }
        return (0 until points.length()).map { points.getJSONObject(it) }.maxByOrNull { it.optLong(GpsPoint.KEY_TS) }?.let {
            GpsPoint(it.getLong(GpsPoint.KEY_TS), it.getDouble(GpsPoint.KEY_LATITUDE), it.getDouble(GpsPoint.KEY_LONGITUDE),
                it.optDouble(GpsPoint.KEY_ACCURACY).takeUnless { a -> a.isNaN() }?.toFloat())
        }
    }

    /**
     * This never throws. A missing, blank or unparsable file reads as an empty array, so the next
     * write replaces an unreadable file instead of failing on it.
     */
    private fun readJsonArray(file: File): JSONArray {
        return try {
            if (file.exists()) {
                val content = file.readText()
                if (content.isNotBlank()) {
                    JSONArray(content)
                } else {
                    JSONArray()
                }
            } else {
                JSONArray()
            }
        } catch (e: Exception) {
            NasLogger.warn(logTag, "Failed to read JSON array from ${file.name}: ${e.message}")
            JSONArray()
        }
    }

    /**
     * 전달된 액세스 포인트를 기존 항목 앞에 두고 저장합니다.
     * 최대 개수를 초과하면 배열의 앞쪽 항목부터 제거됩니다.
     */
    @Throws(IOException::class)
    fun appendAccessPoints(accessPoints: JSONArray) {
        // An empty batch returns before taking the lock or touching the file.
        if (accessPoints.length() == 0) {
            return
        }

        synchronized(accessLock) {
            val existing = readJsonArray(accessPointsFile())
            val updated = JSONArray()
            // 전달된 데이터를 먼저 추가
            for (i in 0 until accessPoints.length()) {
                updated.put(accessPoints.getJSONObject(i))
            }
            // 기존 데이터를 나중에 추가
            for (i in 0 until existing.length()) {
                updated.put(existing.getJSONObject(i))
            }
            val trimmed = trimToLimit(updated, maxAccessPoints)
            writeJsonArray(accessPointsFile(), trimmed)
        }
    }

    /**
     * 전달된 GPS 포인트를 기존 항목 앞에 두고 저장합니다.
     * 최대 개수를 초과하면 배열의 앞쪽 항목부터 제거됩니다.
     */
    @Throws(IOException::class)
    fun appendGpsPoints(gpsPoints: JSONArray) {
        if (gpsPoints.length() == 0) {
            return
        }

        synchronized(gpsLock) {
            val existing = readJsonArray(gpsPointsFile())
            val updated = JSONArray()
            // 전달된 데이터를 먼저 추가
            for (i in 0 until gpsPoints.length()) {
                updated.put(gpsPoints.getJSONObject(i))
            }
            // 기존 데이터를 나중에 추가
            for (i in 0 until existing.length()) {
                updated.put(existing.getJSONObject(i))
            }
            val trimmed = trimToLimit(updated, maxGpsPoints)
            writeJsonArray(gpsPointsFile(), trimmed)
        }
    }

    /**
     * 여러 액세스 포인트를 파일에 추가 (배치 저장)
     *
     * 데이터 제한이 적용되어 5000개를 초과하는 경우 가장 오래된 항목부터 제거됩니다.
     *
     * @param accessPoints 저장할 액세스포인트 리스트
     */
    @Throws(IOException::class)
    fun saveAccessPoints(accessPoints: List<AccessPoint>) {
        synchronized(accessLock) {
            val newData: List<JSONObject> = accessPoints.map { it.toJson() }
            appendToFile(accessPointsFile(), newData, maxAccessPoints)
        }
    }

    /**
     * GPS 위치를 파일에 추가
     *
     * 데이터 제한이 적용되어 300개를 초과하는 경우 가장 오래된 항목부터 제거됩니다.
     *
     * @param gpsPoint 저장할 GPS 위치
     */
    @Throws(IOException::class)
    fun appendGpsPoint(gpsPoint: GpsPoint) {
        synchronized(gpsLock) {
            val newData = listOf(gpsPoint.toJson())
            appendToFile(gpsPointsFile(), newData, maxGpsPoints)
        }
    }

    /**
     * JSON 배열에 새 항목 추가 (내부 로직)
     *
     * 원자적 파일 쓰기 패턴:
     * 1. 데이터를 .tmp 파일에 기록
     * 2. renameTo()를 통해 실제 파일로 원자적 교체
     *
     * @param file 대상 파일
     * @param newItems 추가할 새 항목들
     * @param maxItems 최대 항목 개수 (초과 시 오래된 항목 제거)
     */
    @Throws(IOException::class)
    private fun appendToFile(file: File, newItems: List<JSONObject>? = null, maxItems: Int) {
        // Callers must already hold the lock for this file. This method does an unlocked read,
        // merge and write of the whole file.
        val existing = readJsonArray(file)

        // 새 항목을 기존 배열에 추가
        val newArray = JSONArray()
        for (i in 0 until existing.length()) {
            newArray.put(existing.getJSONObject(i))
        }
        // New items go after the existing ones, so trimToLimit removes the oldest stored entries
        // first.
        if (newItems != null) {
            for (item in newItems) {
                newArray.put(item)
            }
        }

        // 데이터 제한 적용
        val trimmed = trimToLimit(newArray, maxItems)

        // 원자적 파일 쓰기
        writeJsonArray(file, trimmed)
    }

    /**
     * JSON 배열을 파일에 원자적으로 기록
     *
     * 1. .tmp 확장자로 임시 파일 생성
     * 2. JSON 배열을 임시 파일에 기록
     * 3. renameTo()로 교체, 실패 시 copyTo()로 덮어쓰기
     * 4. 실패 시 에러 로깅 및 예외 전파
     *
     * @param file 대상 파일
     * @param array 기록할 JSON 배열
     * @throws IOException 파일 I/O 오류 (상위 핸들러로 전파)
     */
    @Throws(IOException::class)
    private fun writeJsonArray(file: File, array: JSONArray) {
        val parentDir = file.parentFile ?: throw IllegalStateException("Parent directory is null")
        // The temp file is placed in the target's own directory, so renameTo stays on one file
        // system and can replace the target in a single step.
        val tmpFile = File(parentDir, "${file.name}.tmp")

        try {
            // JSON 직렬화 및 임시 파일에 기록
            val jsonStr = array.toString()
            tmpFile.writeText(jsonStr)

            // 원자성 보장: renameTo()는 파일 시스템 레벨에서 atomic 연산
            val success = tmpFile.renameTo(file)
            // copyTo writes the target in place rather than in one step. A partial file left by a
            // failure later reads back as empty through readJsonArray.
            if (!success) {
                // renameTo 실패 시 복사로 대체
                tmpFile.copyTo(file, overwrite = true)
            }
        } catch (e: Exception) {
            NasLogger.warn(logTag, "Failed to write JSON array to ${file.name}: ${e.message}")
            // The exception is logged and then rethrown, so the drain and append methods pass
            // write failures to their callers. clearAll is the only method here that catches them.
            throw e
        } finally {
            // 임시 파일 정리
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
        }
    }

}
