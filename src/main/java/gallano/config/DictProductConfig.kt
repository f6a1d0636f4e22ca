package gallano.config

/**
 * The product config a dictionary may come with; HomeViewModel saves a dictionary's flags under
 * its dictId when the dictionary's own dictId is missing.
 */
class DictProductConfig(val dictId: String)
