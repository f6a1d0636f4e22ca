package app.dict.mapper

import app.dict.torrolio.TorroLioEntity
import recent.TorroLio

fun TorroLioEntity.toDetailItem(): TorroLio {
    // Arguments are positional, so their order must track the TorroLio constructor. Only
    // language gets a default.
    return TorroLio(
        this.entryIdValue,
        this.entryNameValue,
        this.meanValue,
        this.callbackUrlValue,
        this.status,
        this.dictTypeValue,
        this.entryDirTypeValue,
        this.languageValue.orEmpty(),
        this.sortMark,
        this.type,
        this.updateTime
    )
}
