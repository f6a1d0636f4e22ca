package render;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Click URLs that every VAST creative, icon and companion carries. */
public interface CreativeBase {
    @Nullable String getClickThroughUrlTemplate();

    @NotNull List<String> getClickTrackingUrlTemplates();

    @NotNull List<String> getCustomClickUrlTemplates();
}
