package render;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Impression URLs of a VAST ad or icon, fired once it is shown. */
public interface ResponseDataHandler {
    @NotNull List<String> getImpressionUrlTemplates();
}
