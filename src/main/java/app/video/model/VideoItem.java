/*
 * Plain holder for one video's name, path, duration and size, all kept as strings.
 */
package app.video.model;

public class VideoItem{
	public String name;
	public String path;
	public String duration;
	public String size;
	
	
	public VideoItem() {
	}

	public VideoItem(String name, String path,String duration, String size) {
		this.name = name;
		this.path = path;
		this.duration= duration;
		this.size= size;
	}

	
}
