/* placeholder for the measurement script; the OMID stand-in in stubs/ does not run it */
