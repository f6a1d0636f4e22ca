package databinding

/** Data-binding variable and property ids of the wordbook player's settings (the role of a generated BR). */
object DataBindingIds {
    const val _all = 0
    const val autoPlayChecked = 1
    const val playChanged = 2
    const val presenter = 3
    const val repeatAllChecked = 4
    const val repeatOffChecked = 5
    const val sequentialChecked = 6
    const val shuffleChecked = 7
    const val viewModel = 8
}
