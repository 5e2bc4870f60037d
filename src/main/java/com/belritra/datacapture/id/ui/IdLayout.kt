package com.belritra.datacapture.id.ui

/** The document guide the overlay shows; AUTO picks it from the documents read, NONE shows none. */
enum class IdLayout { TD1, TD2, TD3, MRV, VIZ, PDF417, AUTO, NONE }
