package app.dict.mapper

import app.dict.torrolio.TorroLioEntity
import recent.TorroLio

fun TorroLioEntity.toDetailItem(): TorroLio {
    // Arguments are positional, so their order must track the TorroLio constructor. Only
    // language gets a default.
    return TorroLio(
        this.entryId,
        this.entryName,
        this.mean,
        this.callbackUrl,
        this.status,
        this.dictType,
        this.entryDirType,
        this.language.orEmpty(),
        this.sortMark,
        this.type,
        this.updateTime
    )
}
