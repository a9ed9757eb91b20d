package braravo.data;

/**
 * Plain holder of three int values with getters and setters. No setter checks range or sign. Only
 * code in braravo.data can construct it.
 */
public class FeedPreference {

    private int quantiteTotal;
    private int numberTime;
    private int quantiteTheorique;


    FeedPreference(int pquantiteTotal, int pnumberTime){

    }

    public int getQuantiteTotal() {
        return quantiteTotal;
    }

    public void setQuantiteTotal(int quantiteTotal) {
        this.quantiteTotal = quantiteTotal;
    }

    public int getNumberTime() {
        return numberTime;
    }

    public void setNumberTime(int numberTime) {
        this.numberTime = numberTime;
    }

    public int getQuantiteTheorique() {
        return quantiteTheorique;
    }

    public void setQuantiteTheorique(int quantiteTheorique) {
        this.quantiteTheorique = quantiteTheorique;
    }
}
