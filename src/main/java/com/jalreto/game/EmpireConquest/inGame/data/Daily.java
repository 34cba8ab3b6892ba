/*
 * Keeps a fixed number of per-day values, newest in slot 0, each tagged with its day number
 * counted since the Unix epoch in UTC. set(T) records today's value, and get finds a value by how
 * many days back it is, returning null when no slot holds that day.
 */
package com.jalreto.game.EmpireConquest.inGame.data;

public abstract class Daily<T>
{
    int[] days;
    T[] datas;
    
    public Daily(int length)
    {
        days = new int[length];
        datas = mkdatas(length);
    }

    public int getDay()
    {
        return (int) ((System.currentTimeMillis() / 1000 / 60 / 60 / 24));
    }
    
    public T get(int daysAgo)
    {
        int day = getDay() - daysAgo;
        
        for (int i=0; i<datas.length; ++i)
            if (days[i] == day) 
                return datas[i];
        
        return null;
    }
    
    public void set(int index, T data)
    {
        datas[index] = data;
    }
    
    public void set(T data)
    {
        int today = getDay();
        
        // On a new day every slot moves down one place and the oldest is dropped. A second set on
        // the same day only overwrites slot 0.
        if (days[0] != today)
        {
            for (int i=days.length-1; i>0; --i)
            {
                days[i] = days[i-1];
                datas[i] = datas[i-1];
            }
        }
        
        days[0] = today;
        datas[0] = data;
    }
    
    public int length()
    {
        return datas.length;
    }
    
    public void setDate(int index, int day)
    {
        days[index] = day;
    }

    public int getDate(int index)
    {
        return days[index];
    }
    
    public abstract T[] mkdatas(int n);
}
