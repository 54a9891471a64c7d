package de.vw.exam.client.application.internal.splash.data;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB needs this public no-argument constructor to create the registry when a context is
	 * built from this package.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new PictureConfigs object.
	 * 
	 * @return PictureConfigs generated PictureConfigs object
	 */
	public PictureConfigs createPictureConfigs() {
		return new PictureConfigs();
	}

	/**
	 * Create a new PictureConfigs.PictureConfig object.
	 * 
	 * @return PictureConfigs.PictureConfig generated
	 *         PictureConfigs.PictureConfig object
	 */
	public PictureConfigs.PictureConfig createPictureConfigsPictureConfig() {
		// Nested types get their own factory methods so JAXB can create them while unmarshalling
		// pictureConfig and pictures elements.
		return new PictureConfigs.PictureConfig();
	}

	/**
	 * Create a new PictureConfigs.PictureConfig.Pictures object.
	 * 
	 * @return PictureConfigs.PictureConfig.Pictures generated
	 *         PictureConfigs.PictureConfig.Pictures object
	 */
	public PictureConfigs.PictureConfig.Pictures createPictureConfigsPictureConfigPictures() {
		return new PictureConfigs.PictureConfig.Pictures();
	}

	/**
	 * Create a new DateConfig object.
	 * 
	 * @return DateConfig generated DateConfig object
	 */
	public DateConfig createDateConfig() {
		// DateConfig has no @XmlRootElement. It can only appear as the date element inside a
		// PictureConfig, never as a document root.
		return new DateConfig();
	}

}
