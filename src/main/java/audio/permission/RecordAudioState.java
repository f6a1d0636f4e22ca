/*
 * Holds one immutable enabled flag and keeps a shared DISABLED instance for the false case.
 * fromFlag builds a new instance on each call and carries a RECORD_AUDIO permission annotation for
 * lint to check at call sites.
 */
package audio.permission;

import androidx.annotation.RequiresPermission;

/**
 * 保存一个是否启用的标志，创建时需要 {@link android.Manifest.permission#RECORD_AUDIO} 权限。
 */
public class RecordAudioState {

    public final boolean enabled;
    /**
     * Shared for the disabled state instead of a new object each time; because enabled is final,
     * no holder can change it.
     */
    public static final RecordAudioState DISABLED = new RecordAudioState(false);

    public RecordAudioState(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 使用给定的标志创建新的{@link RecordAudioState}。
     *
     * @return 返回新的{@link RecordAudioState}
     */
    @RequiresPermission("android.permission.RECORD_AUDIO")
    public static RecordAudioState fromFlag(boolean enabled) {
        return new RecordAudioState(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
