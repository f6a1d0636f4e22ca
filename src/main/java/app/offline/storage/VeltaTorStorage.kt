package app.offline.storage

import android.content.Context
import android.os.StatFs
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 오프라인 사전 로컬 저장소
 *
 * 저장 구조:
 *   <app_external_files>/offline_dict/
 *     ├─ db/          DB 파일
 *     └─ audio/       음성 캐시
 */
@Singleton
class VeltaTorStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Renaming these directories would leave existing downloaded files unused.
     */
    companion object {
        const val OFFLINE_DICT_DIR = "offline_dict"
        const val DB_DIR = "db"
        const val AUDIO_DIR = "audio"
    }

    /** 루트 디렉토리 (없으면 생성) */
    val dictDir: File = File(
        context.applicationContext.getExternalFilesDir(null),
        OFFLINE_DICT_DIR
    ).also { if (!it.exists()) it.mkdirs() }

    /** DB 저장 루트 (없으면 생성) */
    val dbDir: File get() = File(dictDir, DB_DIR).also { if (!it.exists()) it.mkdirs() }

    /** 음성 캐시 루트 (없으면 생성) */
    val audioDir: File get() = File(dictDir, AUDIO_DIR).also { if (!it.exists()) it.mkdirs() }

    /** 루트 디렉토리가 있는 저장소의 가용 용량 (바이트) */
    fun getAvailableBytes(): Long {
        // StatFs measures the filesystem holding dictDir, not the size of the directory itself.
        val stats = StatFs(dictDir.path)
        // Free blocks times block size, e.g. 1000 blocks × 4096 bytes = 4,096,000 bytes.
        return stats.availableBlocksLong * stats.blockSizeLong
    }
}
