/*
 * Value object for one recognition or evaluation result, sent across processes as a Parcelable,
 * for example through IRecogCallback.onResult, and rendered as JSON for logs. writeToParcel, the
 * private Parcel constructor and readFromParcel must handle the same fields in the same order.
 * lastOut and soketErrorExtra are never parceled, so a received copy has an empty lastOut and a
 * null soketErrorExtra. status holds one of SUCCESS, EVALUATOR_ING, PAUSE or ERROR.
 */
package com.garrora.speech.speechrecognizer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultEntity implements Parcelable {
    public final static int SUCCESS = 0;
    public final static int EVALUATOR_ING = 1;
    public final static int PAUSE = 2;
    /**
     * Negative so it cannot be mistaken for the small non-negative progress states; failRequest
     * sets it.
     */
    public final static int ERROR = -100;
    private int status;
    private boolean multRef;
    private int pid;
    private UUID mSid;
    private int score;
    private int[] scores;
    private int errorNo;
    private int resultNo;
    private int contScore;
    private int level;
    private int pronScore;
    private int partScore;
    private double speechDuration;
    private int newSenIdx;
    private List<PhoneScore> lstPhonemeScore;
    private String curString;
    private String curPos;
    private int curStatus;
    private int reciteHint;
    private int result;
    /**
     * Starts as an empty list even in unparceled instances, because field initialisers run before
     * the Parcel constructor body.
     */
    private ArrayList<TimeSpeechOut> lastOut = new ArrayList<>();
    private SoketErrorExtra soketErrorExtra;
    /**
     * Required by Parcelable; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {
        public ResultEntity createFromParcel(Parcel p) {
            return new ResultEntity(p);
        }

        public ResultEntity[] newArray(int size) {
            return new ResultEntity[size];
        }
    };

    /**
     * Gives an empty phoneme list rather than null, while scores stays null until it is set.
     */
    public ResultEntity() {
        lstPhonemeScore = new ArrayList<>();
    }

    private ResultEntity(Parcel p) {
        status = p.readInt();
        multRef = p.readInt() != 0;
        // The id was written as mSid + "", so a null id arrives as the text "null";
        // UUID.fromString rejects it, and the catch leaves mSid null.
        String mSidString = p.readString();
        try {
            mSid = UUID.fromString(mSidString);
        }catch (Exception e){
        }
        pid = p.readInt();
        score = p.readInt();
        // A null array written by writeIntArray comes back as null here, not as an empty array.
        scores = p.createIntArray();
        errorNo = p.readInt();
        resultNo = p.readInt();
        contScore = p.readInt();
        level = p.readInt();
        pronScore = p.readInt();
        partScore = p.readInt();
        speechDuration = p.readDouble();
        newSenIdx = p.readInt();
        lstPhonemeScore = p.createTypedArrayList(PhoneScore.CREATOR);
        curString = p.readString();
        curPos = p.readString();
        curStatus = p.readInt();
        reciteHint = p.readInt();
        result = p.readInt();
    }

    /**
     * Stores the given array and list references directly, so later changes by the caller show
     * through this object.
     */
    public ResultEntity(boolean multRef, int status, int pid, UUID sid, int score, int[] scores,
                        int errorNo, int resultNo, int contScore, int level, int pronScore, int
                                partScore, double speechDuration, int newSenIdx, List<PhoneScore>
                                lstPhonemeScore, String curString, String curPos, int curStatus,
                        int reciteHint, int result) {
        this.status = status;
        this.multRef = multRef;
        this.pid = pid;
        this.mSid = sid;
        this.score = score;
        this.scores = scores;
        this.errorNo = errorNo;
        this.resultNo = resultNo;
        this.contScore = contScore;
        this.level = level;
        this.pronScore = pronScore;
        this.partScore = partScore;
        this.speechDuration = speechDuration;
        this.newSenIdx = newSenIdx;
        this.lstPhonemeScore = lstPhonemeScore;
        this.curString = curString;
        this.curPos = curPos;
        this.curStatus = curStatus;
        this.reciteHint = reciteHint;
        this.result = result;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public String getCurString() {
        return curString;
    }

    public void setCurString(String curString) {
        this.curString = curString;
    }

    public String getCurPos() {
        return curPos;
    }

    public void setCurPos(String curPos) {
        this.curPos = curPos;
    }

    public boolean isMultRef() {
        return multRef;
    }

    public void setMultRef(boolean multRef) {
        this.multRef = multRef;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public UUID getSid() {
        return mSid;
    }

    public void setSid(UUID sid) {
        mSid = sid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int[] getScores() {
        return scores;
    }

    public void setScores(int[] scores) {
        this.scores = scores;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setResultNo(int resultNo) {
        this.resultNo = resultNo;
    }

    public void setLstPhonemeScore(List<PhoneScore> lstPhonemeScore) {
        this.lstPhonemeScore = lstPhonemeScore;
    }

    public List<PhoneScore> getLstPhonemeScore() {
        return lstPhonemeScore;
    }

    public int getContScore() {
        return contScore;
    }

    public void setContScore(int contScore) {
        this.contScore = contScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPronScore() {
        return pronScore;
    }

    public void setPronScore(int pronScore) {
        this.pronScore = pronScore;
    }

    public double getSpeechDuration() {
        return speechDuration;
    }

    public void setSpeechDuration(double speechDuration) {
        this.speechDuration = speechDuration;
    }

    public int getNewSenIdx() {
        return newSenIdx;
    }

    public void setNewSenIdx(int newSenIdx) {
        this.newSenIdx = newSenIdx;
    }

    public int getPartScore() {
        return partScore;
    }

    public void setPartScore(int partScore) {
        this.partScore = partScore;
    }

    public void setReciteHint(int reciteHint) {
        this.reciteHint = reciteHint;
    }

    public int getReciteHint() {
        return reciteHint;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(status);
        // Booleans travel as 1 or 0 and are read back with != 0.
        p.writeInt(multRef ? 1 : 0);
        // Concatenation turns a null id into the text "null", which the reading side turns back
        // into null.
        p.writeString(mSid + "");
        p.writeInt(pid);
        p.writeInt(score);
        p.writeIntArray(scores);
        p.writeInt(errorNo);
        p.writeInt(resultNo);
        p.writeInt(contScore);
        p.writeInt(level);
        p.writeInt(pronScore);
        p.writeInt(partScore);
        p.writeDouble(speechDuration);
        p.writeInt(newSenIdx);
        // The typed list must be read back with PhoneScore.CREATOR at the same position.
        p.writeTypedList(lstPhonemeScore);
        p.writeString(curString);
        p.writeString(curPos);
        p.writeInt(curStatus);
        p.writeInt(reciteHint);
        p.writeInt(result);
    }

    /**
     * Same order as writeToParcel. Unlike the constructor, it sets mSid to null when parsing
     * fails, so an id from an earlier read of a reused instance does not survive.
     */
    public void readFromParcel(Parcel p) {
        status = p.readInt();
        multRef = p.readInt() != 0;
        String mSidString = p.readString();
        try {
            mSid = UUID.fromString(mSidString);
        }catch (Exception e){
            mSid = null;
        }
        pid = p.readInt();
        score = p.readInt();
        scores = p.createIntArray();
        errorNo = p.readInt();
        resultNo = p.readInt();
        contScore = p.readInt();
        level = p.readInt();
        pronScore = p.readInt();
        partScore = p.readInt();
        speechDuration = p.readDouble();
        newSenIdx = p.readInt();
        lstPhonemeScore = p.createTypedArrayList(PhoneScore.CREATOR);
        curString = p.readString();
        curPos = p.readString();
        curStatus = p.readInt();
        reciteHint = p.readInt();
        result = p.readInt();
    }


    /**
     * Builds a JSON text for logging; scores is included only when non-null. Any exception is
     * caught and printed, and whatever was already added is still returned.
     */
    public String jsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("multRef", multRef);
            json.put("mSid", mSid);
            json.put("pid", pid);
            json.put("score", score);
            json.put("multRef", multRef);
            if (scores != null) {
                JSONArray scoresJson = new JSONArray();
                for (int s : scores) {
                    scoresJson.put(s);
                }
                json.put("scores", scoresJson);
            }
            json.put("errorNo", errorNo);

            json.put("resultNo", resultNo);
            json.put("contScore", contScore);
            json.put("level", level);
            json.put("pronScore", pronScore);
            json.put("partScore", partScore);
            json.put("speechDuration", speechDuration);
            json.put("newSenIdx", newSenIdx);

            json.put("curString", curString);
            json.put("curPos", curPos);
            json.put("curStatus", curStatus);
            json.put("reciteHint", reciteHint);
            json.put("result", result);
            // Phonemes become one object keyed by word; a repeated word keeps its last score, so
            // "a"→80 then "a"→60 gives {"a":60}.
            if (lstPhonemeScore != null && lstPhonemeScore.size() > 0) {
                JSONObject phonemeScores = new JSONObject();
                for (int i = 0; i < lstPhonemeScore.size(); i++) {
                    phonemeScores.put(lstPhonemeScore.get(i).getWord(), lstPhonemeScore.get(i).getScore());
                }
                json.put("lstPhonemeScore", phonemeScores);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setLastOut(ArrayList<TimeSpeechOut> lastOut) {
        this.lastOut = lastOut;
    }

    public ArrayList<TimeSpeechOut> getLastOut() {
        return lastOut;
    }


    public SoketErrorExtra getSoketErrorExtra() {
        return soketErrorExtra;
    }

    public void setSoketErrorExtra(SoketErrorExtra soketErrorExtra) {
        this.soketErrorExtra = soketErrorExtra;
    }

    /**
     * Plain holder with public fields; it is not Parcelable, so it stays in the process that
     * created it.
     */
    public static class SoketErrorExtra {
        public Exception e;
        public String reason;
        public int code;
        public boolean remote;
    }
}
