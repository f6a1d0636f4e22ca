/*
 * Checks for remote-control apps by asking the package manager whether any package on a fixed list
 * has a launch intent. It also has helpers that count presentation displays and scan established
 * TCP connections for known remote addresses or ports. Building the object takes the
 * DisplayManager from the given Context and registers a display listener at once.
 * isInstalledRemoteApp reduces the list of found app names to a yes or no answer.
 */
package com.navercorp.nid.security

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import model.RemoteAppInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Arrays

@Keep
class NidRemoteDetector(private val context: Context) {

    private val displayManager: DisplayManager =
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val displayListener: DisplayManager.DisplayListener = DisplayChangeListener()

    init {
        // With a null handler, callbacks go to the looper of the thread that builds this object.
        displayManager.registerDisplayListener(displayListener, null)
    }

    /**
     * Each entry pairs the package name used for the lookup with the label returned to callers,
     * and this order sets the order of returned names.
     */
    private val blackList = listOf(
        RemoteAppInfo(
            "com.anydesk.anydeskandroid",
            "AnyDesk 원격제어 프로그램"
        ),
        RemoteAppInfo(
            "com.teamviewer.quicksupport.market",
            "TeamViewer QuickSupport"
        ),
        RemoteAppInfo(
            "com.teamviewer.teamviewer.market.mobile",
            "원격 제어용 TeamViewer"
        ),
        RemoteAppInfo(
            "com.teamviewer.host.market",
            "TeamViewer Host"
        ),
        RemoteAppInfo(
            "com.koushikdutta.inkwire",
            "Inkwire Screen Share + Assist"
        ),
        RemoteAppInfo(
            "de.im.RemoDroid",
            "RemoDroid"
        ),
        RemoteAppInfo(
            "com.sand.airdroid",
            "AirDroid: 원격 액세스 / 파일 전송"
        ),
        RemoteAppInfo(
            "nfo.oneassist",
            "원격 지원 - oneAssistant"
        ),
        RemoteAppInfo(
            "fr.damongeot.webremotedroid",
            "Web Remote Droid"
        ),
        RemoteAppInfo(
            "com.apowersoft.mirror",
            "ApowerMirror-PC/TV/전화용 화면 미러링"
        )
    )

    /**
     * Each prefix must be followed by ':' when matched, so it is compared against the address part
     * only.
     */
    private val remoteViewAddressList = listOf(
        "13414A3D",
        "0F414A3D",
        "11414A3D",
        "17414A3D",
        "1B414A3D",
        "88E53F0E"
    )

    @RequiresApi(Build.VERSION_CODES.N)
    private fun checkDisplayInfo(): Boolean {
        val categoryPresentation = DisplayManager.DISPLAY_CATEGORY_PRESENTATION
        val displayList = displayManager.getDisplays(categoryPresentation)
        // If even one presentation display exists the result is true, and zero gives false.
        val countRemote = Arrays.stream(displayList).count()
        return countRemote > 0
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun isRemoteViewPort(remAddress: String): Boolean {
        // For the entry "13414A3D", "13414A3D:0050" matches but "13414A3D0:0050" does not, because
        // of the required colon.
        return remoteViewAddressList.stream().filter {
            remAddress.startsWith("$it:")
        }.count() > 0
    }

    private fun isTeamViewerPort(remAddress: String): Boolean {
        // Only the port text after the colon is compared, so any remote address with this port
        // field matches.
        return remAddress.endsWith(":1732")
    }

    private fun checkRemoteDesktopProtocolPort(): Boolean {
        var hasRemoteDesktopPort = false
        // Below API N no file is read and the result stays false, because BufferedReader.lines
        // needs N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val inputFile = File("/proc/net/tcp")
            val inputFileReader = FileReader(inputFile)
            // Lines begin with spaces, so splitting gives an empty first token, which makes index
            // 3 the remote address and index 4 the state. The header line drops out because its
            // index 4 holds a column title.
            val bufferedReader = BufferedReader(inputFileReader)

            // tcp 포트 정보 fetch
            val countTcpRemote = bufferedReader.lines()
                .map { line ->
                    line.split("\\s+".toRegex()) // 포트 정보가 공백 문자로 구분되어 있음으로 공백 문자 구분
                }.filter {
                    // ESTABLISHED인 경우만 필터링
                    it[4] == "01"
                }.map {
                    // Remote IP 주소 위치 fetch
                    it[3]
                }.filter {
                    isTeamViewerPort(it) || isRemoteViewPort(it)
                }.count()

            // 원격제어 프로그램의 포트가 있으면 원격제어 프로그램이 시작된 것으로 판단
            if (countTcpRemote > 0) {
                hasRemoteDesktopPort = true
            }
            // count has already pulled every line through the stream, so closing here ends the
            // read.
            bufferedReader.close()
        }
        return hasRemoteDesktopPort
    }

    fun getInstalledRemoteAppList(): List<String> {
        val installedApp = mutableListOf<String>()
        for (remoteApp in blackList) {
            val packageName: String = remoteApp.packageName
            // A package with no launcher entry is not reported, even if it is installed.
            val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                // The display label is collected, not the package name.
                installedApp.add(remoteApp.appName)
            }
        }
        return installedApp
    }

    fun isInstalledRemoteApp(): Boolean {
        // 1. 설치된 다른 디바이스 원격제어 프로그램 정보 확인
        return getInstalledRemoteAppList().isNotEmpty()
    }

    fun start() {}
    fun finish() {}
}
