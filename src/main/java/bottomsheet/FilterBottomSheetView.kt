package bottomsheet

/** The subject sheet as its presenter sees it. */
interface FilterBottomSheetView
