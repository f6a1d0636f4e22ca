package ocrevent;

/** Steps of a scratched area in the camera text search: scratch finished, then its search. */
public class ResultEvent {
    public enum ResultType { RESULT_SCRATCH_FINISH, RESULT_FETCH_FAILURE, RESULT_SEARCH_SUCCESS, RESULT_SEARCH_FAILURE }

    private final ResultType resultType;

    public ResultEvent(ResultType resultType) {
        this.resultType = resultType;
    }

    public ResultType getResultType() {
        return resultType;
    }
}
