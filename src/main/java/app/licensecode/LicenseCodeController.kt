package app.licensecode

/** The licence-code sheet's opener, under the name FragmentTagTracker kind 4 tracks it by. */
typealias LicenseCodeController = license.LicenseCodeSheetUtil
