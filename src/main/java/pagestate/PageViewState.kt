package pagestate

/** One question page as the page indicator shows it. */
data class PageViewState(val state: PageViewStateEnum) {

    /** Where the page's question stands. */
    enum class PageViewStateEnum { UNANSWERED, ANSWERED }
}
